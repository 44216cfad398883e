// Stand-in for the ad exchange SDK (com.es): ad images that ImageLoadThread loaded, by URL.
package com.es.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ImageCache {
	private static final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	public static synchronized Drawable getDrawable(Context context, String url) {
		return cache.get(url);
	}

	static synchronized void put(String url, Drawable drawable) {
		cache.put(url, drawable);
	}
}
