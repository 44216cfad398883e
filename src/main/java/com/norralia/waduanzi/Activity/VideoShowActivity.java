/*
 * Opens a video page in a WebView with JavaScript enabled, titled with the name extra and loading
 * the url extra.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norralia.waduanzi.R;

/**
 * 播放视频：在 WebView 中打开视频地址
 */
public class VideoShowActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoshow);
		// Both name and url come from the extras, so the caller must send them; a null bundle
		// would make the title line throw.
		Bundle bundle = getIntent().getExtras();
		TextView title = (TextView) findViewById(R.id.activitytitle);
		title.setText(bundle.getString("name"));
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(bundle.getString("url"));
	}
}
