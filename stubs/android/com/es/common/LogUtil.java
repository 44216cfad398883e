// Stand-in for the ad exchange SDK (com.es): no ad server here.
package com.es.common;

import android.util.Log;

public class LogUtil {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
