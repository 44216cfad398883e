// Stand-in for the ad exchange SDK (com.es): no ad server here, so no ad image is ever cached.
package com.es.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ImageCache {
	private static final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	public static Drawable getDrawable(Context context, String url) {
		return cache.get(url);
	}
}
