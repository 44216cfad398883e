// Stand-in for the ad exchange SDK (com.es): no ad server here: ad images are only those already put in memory.
package com.es.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ImageCache {
	private static final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	public static Drawable getDrawable(Context context, String url) {
		return cache.get(url);
	}

	public static void put(String url, Drawable drawable) {
		cache.put(url, drawable);
	}
}
