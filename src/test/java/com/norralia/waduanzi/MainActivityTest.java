/*
 * Checks MainActivity's tab host: all six tags carry a content intent, the three joke channels
 * open DuanziActivity under their own titles, the other three name their screens' classes, and a
 * radio button switches tabs. The second test flips two switches on MoreActivity and expects
 * MainActivity's static settings to come back from storage on a fresh setup.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.norralia.waduanzi.Activity.DuanziActivity;
import com.norralia.waduanzi.Activity.FavoriteActivity;
import com.norralia.waduanzi.Activity.MainActivity;
import com.norralia.waduanzi.Activity.MoreActivity;
import com.norralia.waduanzi.Activity.VideoActivity;
import com.norralia.waduanzi.util.DeviceInfo;
import com.norralia.waduanzi.view.SlipButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	/**
	 * Returns null rather than throwing for an unknown tag, so assertNotNull can report the
	 * missing tag by name; Launcher also uses this to get the first tab's intent.
	 */
	static Intent tab(MainActivity main, String tag) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		return spec == null ? null : shadowOf(spec).getContentAsIntent();
	}

	@Test
	public void startShowsSixTabsEachOpeningItsScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost host = main.getTabHost();
		for (String tag : new String[] { "duanzi", "lengtu", "fuli", "video", "fav", "more" }) {
			assertNotNull(tag, tab(main, tag));
		}
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, DeviceInfo.screenWidth);

		String[][] channels = { { "duanzi", "今日最新笑话" }, { "lengtu", "今日最新冷图" }, { "fuli", "今日最新福利" } };
		for (String[] c : channels) {
			DuanziActivity screen = start(DuanziActivity.class, tab(main, c[0]));
			assertEquals(c[1], ((TextView) screen.findViewById(R.id.activitytitle)).getText().toString());
		}
		assertEquals(VideoActivity.class.getName(), tab(main, "video").getComponent().getClassName());
		assertEquals(FavoriteActivity.class.getName(), tab(main, "fav").getComponent().getClassName());
		assertEquals(MoreActivity.class.getName(), tab(main, "more").getComponent().getClassName());

		((RadioButton) main.findViewById(R.id.radio_button3)).performClick();
		assertEquals(3, host.getCurrentTab());
	}

	@Test
	public void settingsSavedOnMoreScreenComeBackAfterRestart() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		MoreActivity more = start(MoreActivity.class, new Intent());
		((SlipButton) more.findViewById(R.id.showtoolbarsch)).performClick();
		((SlipButton) more.findViewById(R.id.lockverticalscreensch)).performClick();
		// Overwrites the statics with the opposite of what the clicks stored, so the asserts after
		// the second setup pass only if MainActivity reads the saved values back instead of
		// keeping what is in memory.
		MainActivity.showtoolbar = true;
		MainActivity.lockverticalscreen = false;

		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(MainActivity.showtoolbar);
		assertEquals(true, MainActivity.lockverticalscreen);
	}
}
