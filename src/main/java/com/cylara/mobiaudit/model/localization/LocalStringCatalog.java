/*
 * Finds a string resource by its name at run time through the application context, so the value
 * follows the device language.
 */
package com.cylara.mobiaudit.model.localization;

import android.content.Context;

import com.cylara.mobiaudit.AppContextProvider;

/**
 * Looks up the app's strings by resource name, in the device's language.
 */
public final class LocalStringCatalog {

	private static final LocalStringCatalog INSTANCE = new LocalStringCatalog();

	public static LocalStringCatalog getInstance() {
		return INSTANCE;
	}

	public String getString(String key) {
		Context context = AppContextProvider.getContext();
		// getIdentifier returns 0 for a name with no string resource, and getString then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
	}
}
