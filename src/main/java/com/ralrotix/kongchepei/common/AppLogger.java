/*
 * Thin static wrappers over android.util.Log: debug and error messages go under one fixed tag,
 * while debugWithTag lets the caller choose the tag.
 */
package com.ralrotix.kongchepei.common;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "kongchepei";

	public static void debug(String msg) {
        Log.d(TAG, msg);
	}
	
	public static void debugWithTag(String msg, String tag) {
        Log.d(tag, msg);
	}
	
	public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
	}
}
