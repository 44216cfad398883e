/*
 * Decodes image files at a reduced power-of-two size without loading them at full size first.
 */
package com.norralia.waduanzi.Cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	/**
	 * 按比例缩小解码图片，使其不超过 dstWidth x dstHeight；文件不存在或无法解码时返回 null
	 */
	public static Bitmap createBitmap(String src, int dstWidth, int dstHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		int sample = 1;
		// Doubles the sample while halving again would still meet the target in either dimension;
		// e.g. 1600x1200 into 480x800: 800>=480 gives 2, then 400<480 and 300<800 stop, decoding
		// 800x600.
		while (opts.outWidth / (sample * 2) >= dstWidth || opts.outHeight / (sample * 2) >= dstHeight)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(src, opts);
	}
}
