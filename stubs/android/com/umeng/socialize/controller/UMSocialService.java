// Stand-in for the share service SDK (com.umeng.socialize): no share server here, so openShare
// hands the content (and the image, when there is one) to Android's own share chooser.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.ShareImage;
import com.umeng.socialize.bean.SocializeConfig;

import java.io.File;
import java.io.FileOutputStream;

public class UMSocialService {
	private final String descriptor;
	private String content;
	private ShareImage image;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setGlobalConfig(SocializeConfig config) {
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(ShareImage image) {
		this.image = image;
	}

	public void openShare(Context context, boolean blocked) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, content);
		if (image != null && image.bitmap != null) {
			try {
				File f = new File(context.getCacheDir(), descriptor + ".png");
				FileOutputStream os = new FileOutputStream(f);
				image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.close();
				send.setType("image/png");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			} catch (Exception e) {
				// 图片保存失败时只分享文字
			}
		}
		context.startActivity(Intent.createChooser(send, "分享"));
	}
}
