/*
 * Static helpers over one preferences file, SHARED_PREFERENCE_FILE, opened in private mode 0. The
 * update check stores its last-check time here, and the shake sound reads its on/off switch from
 * here.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
		
	public static long getLongPref(Context context, String key, long defValue) {
		SharedPreferences prefs = context.getSharedPreferences(
				"SHARED_PREFERENCE_FILE", 0);
		long result = prefs.getLong(key, defValue);
		return result;
	}
	
	//when key doesn't exist, return defValue.
	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		SharedPreferences prefs = context.getSharedPreferences(
				"SHARED_PREFERENCE_FILE", 0);
		boolean result = prefs.getBoolean(key, defValue);
		return result;
	}	
	
	/**
	 * commit writes synchronously, and its success result is ignored.
	 */
	public static void putLongPref(Context context, String key, long time) {
		SharedPreferences prefs = context.getSharedPreferences(
				"SHARED_PREFERENCE_FILE", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, time);
        editor.commit();
	}	

}
