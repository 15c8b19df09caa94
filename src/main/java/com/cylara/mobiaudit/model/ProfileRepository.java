/*
 * Keeps an in-memory map of every profile row, keyed by id, and answers lookups from it. The map
 * changes only when load runs, so rows written after the last load stay unseen until load is
 * called again. getProfile gives null for an unknown id or before any load.
 */
package com.cylara.mobiaudit.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylara.mobiaudit.AppContextProvider;
import com.cylara.mobiaudit.dao.Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * The profiles stored in the app's database profiles.db.
 */
public final class ProfileRepository {

	private static final ProfileRepository INSTANCE = new ProfileRepository();

	private final Map<String, Profile> profiles = new HashMap<>();

	public static ProfileRepository getInstance() {
		return INSTANCE;
	}

	public void load() {
		// Opening needs the stored context, so load must not run before MobiAudit.onCreate.
		SQLiteDatabase db = AppContextProvider.getContext().openOrCreateDatabase("profiles.db", Context.MODE_PRIVATE, null);
		try {
			// Creating the table here lets load work on a fresh install, where the empty table
			// leaves an empty map.
			db.execSQL("CREATE TABLE IF NOT EXISTS profile (id TEXT PRIMARY KEY, url TEXT, username TEXT, password TEXT, active INTEGER)");
			Cursor cursor = db.rawQuery("SELECT id, url, username, password, active FROM profile", null);
			// The map is cleared only after the query succeeds, so a throw above leaves the old
			// entries in place.
			profiles.clear();
			while (cursor.moveToNext()) {
				// id is the primary key, so no two rows share a map key.
				profiles.put(cursor.getString(0), new Profile(cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getInt(4) != 0));
			}
			cursor.close();
		} finally {
			db.close();
		}
	}

	public Profile getProfile(String id) {
		return profiles.get(id);
	}
}
