/*
 * Writes info-level logcat messages under one fixed tag.
 */
package com.norralia.waduanzi.util;

public class Log {
	private static final String TAG = "waduanzi";

	public static void info(String msg) {
		android.util.Log.i(TAG, msg);
	}
}
