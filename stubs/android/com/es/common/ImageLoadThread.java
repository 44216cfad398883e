// Stand-in for the ad exchange SDK (com.es): no ad server here, so an ad image that is not in ImageCache is not fetched.
package com.es.common;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoadThread extends Thread {
	private final String url;

	public ImageLoadThread(Context context, ImageView imageView, String url) {
		this(context, imageView, url, false);
	}

	public ImageLoadThread(Context context, ImageView imageView, String url, boolean cache) {
		this.url = url;
	}

	@Override
	public void run() {
		LogUtil.log(ExchangeConstants.LOG_TAG, "no ad server, image not loaded: " + url);
	}
}
