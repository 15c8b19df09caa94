/*
 * Holds the application context in a static field; getContext returns null until
 * MobiAudit.onCreate calls setContext.
 */
package com.cylara.mobiaudit;

import android.content.Context;

public final class AppContextProvider {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	static void setContext(Context appContext) {
		context = appContext;
	}
}
