/*
 * Shows one image full size, preferring the original_pic extra and falling back to the Thumbnail
 * extra, with a placeholder until ImageDownloader supplies the bitmap.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralia.waduanzi.Cache.ImageDownloader;
import com.norralia.waduanzi.R;

/**
 * 看大图：原图，没有原图时用缩略图
 */
public class ShowImageActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showimage);
		TextView title = (TextView) findViewById(R.id.activitytitle);
		title.setText("看图");
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("original_pic");
		// A missing original, or one of five characters or fewer, counts as absent, the same
		// threshold the list screens use for thumbnails.
		if (url == null || url.length() <= 5) {
			url = bundle.getString("Thumbnail");
		}
		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.defaultimg);
		ImageDownloader.getInstance(this).download(url, image);
	}
}
