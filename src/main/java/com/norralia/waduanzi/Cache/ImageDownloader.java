/*
 * Loads images into ImageViews through a memory map, then a file cache, then an HTTP download that
 * is written to the file cache and read back through it. One shared instance holds both caches;
 * downloads run as AsyncTasks that hold the view weakly and check its tag before setting the
 * bitmap.
 */
package com.norralia.waduanzi.Cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片下载：先查内存缓存，再查文件缓存，最后从网络下载
 */
public class ImageDownloader {
	private static ImageDownloader instance;
	/**
	 * Holds each bitmap loaded from the file cache, keyed by url; access is synchronized because
	 * doInBackground also reads it through getBitmapFromCache.
	 */
	private final HashMap<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private final FileCache fileCache;

	private ImageDownloader(Context context) {
		// The application context is kept so the shared instance does not hold on to the first
		// caller's activity.
		fileCache = new FileCache(context.getApplicationContext());
	}

	public static synchronized ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader(context);
		}
		return instance;
	}

	public void download(String url, ImageView imageView) {
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The tag is set before the task starts, so onPostExecute can tell whether the view was
		// rebound to another url meanwhile.
		imageView.setTag(url);
		new DownloadTask(url, imageView).execute();
	}

	public Bitmap getBitmapFromCache(String url) {
		synchronized (memoryCache) {
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null)
				return bitmap;
		}
		Bitmap bitmap = fileCache.getImageFromFileCache(url);
		if (bitmap != null) {
			synchronized (memoryCache) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final WeakReference<ImageView> imageViewRef;

		DownloadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				InputStream is = con.getInputStream();
				fileCache.addToFileCache(url, is);
				is.close();
				con.disconnect();
			} catch (Exception e) {
				File f = fileCache.getFromFileCache(url);
				f.delete();
				return null;
			}
			// Reads back through the caches, so the fresh file is decoded once and also stored in
			// memory.
			return getBitmapFromCache(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = imageViewRef.get();
			// 行已被复用给其它图片时不设置
			if (bitmap != null && imageView != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
