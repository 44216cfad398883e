// Stand-in for the share service SDK (com.umeng.socialize): an image to share, or none.
package com.umeng.socialize.bean;

import android.content.Context;
import android.graphics.Bitmap;

public class ShareImage {
	public final Bitmap bitmap;

	public ShareImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
