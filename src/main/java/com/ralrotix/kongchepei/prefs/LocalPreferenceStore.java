package com.ralrotix.kongchepei.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, opened once by the Application (init) and written by the user
 * factory after sign-up and login (user name, user object id).
 */
public class LocalPreferenceStore {
	private static LocalPreferenceStore instance;
	private SharedPreferences prefs;

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized LocalPreferenceStore getInstance() {
		if (instance == null) {
			instance = new LocalPreferenceStore();
		}
		return instance;
	}

	public void init(Context context) {
		// prefs stays null until init runs, and put before init throws NullPointerException.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void put(String key, String value) {
		// commit blocks until the value has been written.
		prefs.edit().putString(key, value).commit();
	}
}
