/*
 * Builds a tab host with six tabs driven by a bottom radio group, after loading saved settings,
 * restoring login state and recording the screen size into shared static fields that other screens
 * read.
 */
package com.norralia.waduanzi.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.norralia.waduanzi.Obj.MemberState;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.util.DeviceInfo;

/**
 * 主界面：底部单选栏切换六个页面，启动时读取设置和登录信息
 */
public class MainActivity extends TabActivity {
	// 全局设置，由 MoreActivity 修改并保存到 "config"
	public static float fontsize = 18;
	public static boolean showtoolbar = true;
	public static boolean lockverticalscreen = false;
	public static boolean pushaccept = true;

	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);

		// The defaults used for absent keys match the static initializers, so a first launch
		// behaves the same as before loading.
		SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
		fontsize = config.getFloat("fontsize", 18);
		showtoolbar = config.getBoolean("showtoolbar", true);
		lockverticalscreen = config.getBoolean("lockverticalscreen", false);
		pushaccept = config.getBoolean("pushaccept", true);
		// 恢复登录状态
		MemberState.user_id = config.getInt("user_id", 0);
		MemberState.token = config.getString("token", "");
		MemberState.screen_name = config.getString("screen_name", "");
		// Login counts as restored only when a positive user id was saved; the token and name are
		// loaded either way.
		MemberState.hadlogin = MemberState.user_id > 0;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// DeviceInfo's default sizes are replaced here, so code reading them after this point sees
		// the display's measured size.
		DeviceInfo.screenWidth = dm.widthPixels;
		DeviceInfo.screenHeight = dm.heightPixels;

		tabHost = getTabHost();
		addTab("duanzi", getString(R.string.duanzi), new Intent(this, DuanziActivity.class).putExtra("channel", "duanzi"));
		addTab("lengtu", getString(R.string.lengtu), new Intent(this, DuanziActivity.class).putExtra("channel", "lengtu"));
		addTab("fuli", getString(R.string.fuli), new Intent(this, DuanziActivity.class).putExtra("channel", "fuli"));
		addTab("video", "视频", new Intent(this, VideoActivity.class));
		addTab("fav", "收藏", new Intent(this, FavoriteActivity.class));
		addTab("more", getString(R.string.more), new Intent(this, MoreActivity.class));

		final RadioGroup mainRadio = (RadioGroup) findViewById(R.id.main_radio);
		mainRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's position among the group's children is used as the tab
				// index, so the radio buttons must be in the same order as the addTab calls above.
				tabHost.setCurrentTab(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
	}

	/**
	 * Each tab's content is a separate activity started from the given intent.
	 */
	private void addTab(String tag, String label, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(intent));
	}
}
