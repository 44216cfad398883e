/*
 * Shows the about screen with a fixed title, a back button that closes the activity, and the
 * installed version name read from the package manager.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norralia.waduanzi.R;

/**
 * 关于
 */
public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView title = (TextView) findViewById(R.id.activitytitle);
		title.setText(R.string.aboutus);
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Stays empty if the package lookup fails, so the label then shows the prefix with no
		// version after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView txt_version = (TextView) findViewById(R.id.txt_version);
		txt_version.setText("当前版本：" + version);
	}
}
