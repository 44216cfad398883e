/*
 * Opens Home, triggers a pull-to-refresh by calling the list's refresh steps directly, then drags
 * past the last row with touch events, checking after each load how many rows the adapter holds
 * and which title leads or trails.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.norralia.waduanzi.Activity.Home;
import com.norralia.waduanzi.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestCase {

	@Test
	public void pullAddsThreeRowsOnTopAndTheEndThreeMore() throws Exception {
		final Home home = start(Home.class, new Intent());
		final ListView list = home.getListView();
		// Counts are written as news rows + 2 because the list's adapter counts two rows beyond
		// the news items.
		assertEquals(11 + 2, list.getAdapter().getCount());
		PullToRefreshListView pull = (PullToRefreshListView) list;
		pull.prepareForRefresh();
		pull.onRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 14 + 2;
			}
		});
		assertEquals("分析称Android在华普及未能给谷歌带来商", texts(list, R.id.news_title).get(0));

		// a drag to the end of the list loads three more at the bottom
		long t = SystemClock.uptimeMillis();
		// Down at y 400, then twenty moves from 380 up to 0 in steps of 20, each 20 ms after the
		// last, then up at 2 s.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 380; y >= 0; y -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 0, 0));
		// while they load, the list and its adapter agree on the rows (else the next layout throws)
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A showing dialog marks the bottom load as under way, so the check below runs
				// mid-load.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Thread.sleep(500);
		assertEquals(list.getCount(), list.getAdapter().getCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 17 + 2;
			}
		});
		assertEquals("中国城市智能手机普及\ufffd?5%", ((HashMap<?, ?>) list.getAdapter().getItem(17)).get("title"));
	}
}
