// Stand-in for the ad exchange SDK (com.es): loads an ad's image from its URL (HttpURLConnection
// and BitmapFactory, as the app's ImageDownloader does), sets it on the view on the UI thread and,
// when asked to cache, keeps it in ImageCache.
package com.es.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadThread extends Thread {
	private final Context context;
	private final ImageView imageView;
	private final String url;
	private final boolean cache;

	public ImageLoadThread(Context context, ImageView imageView, String url) {
		this(context, imageView, url, false);
	}

	public ImageLoadThread(Context context, ImageView imageView, String url, boolean cache) {
		this.context = context;
		this.imageView = imageView;
		this.url = url;
		this.cache = cache;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			con.disconnect();
		} catch (IOException e) {
			LogUtil.log(ExchangeConstants.LOG_TAG, "image not loaded: " + url + " " + e);
		}
		if (bitmap == null) {
			return;
		}
		final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		if (cache) {
			ImageCache.put(url, drawable);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				imageView.setImageDrawable(drawable);
			}
		});
	}
}
