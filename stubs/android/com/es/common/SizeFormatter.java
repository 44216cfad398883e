// Stand-in for the ad exchange SDK (com.es): no ad server here: an ad's download size as text.
package com.es.common;

import android.content.Context;

public class SizeFormatter {
	public static String format(Context context, long size) {
		if (size >= 1024 * 1024)
			return String.format("%.1fM", size / (1024f * 1024f));
		return String.format("%.1fK", size / 1024f);
	}
}
