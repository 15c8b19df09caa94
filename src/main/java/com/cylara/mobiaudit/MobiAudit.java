/*
 * Stores the application context for static lookup at start-up, and cancels the app's shown
 * notifications when inbox notifications are turned off.
 */
package com.cylara.mobiaudit;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

public class MobiAudit extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any code calls AppContextProvider.getContext, which gives null
		// until then.
		AppContextProvider.setContext(getApplicationContext());
	}

	/**
	 * Clears the notifications still shown once the user has turned inbox notifications off.
	 */
	public static void onNotificationsDisabled() {
		NotificationManager manager = (NotificationManager) AppContextProvider.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, survey ones included.
		manager.cancelAll();
	}
}
