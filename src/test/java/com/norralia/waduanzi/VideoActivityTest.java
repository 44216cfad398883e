/*
 * Runs VideoActivity on twelve sample videos and takes one screen through its first load, a
 * refresh that brings in a newer video, the footer that loads older ones, swipe-menu vote and
 * copy, opening a row in VideoShowActivity and a vote with the network down; a second test checks
 * that a channel extra picks the title.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norralia.waduanzi.Activity.VideoActivity;
import com.norralia.waduanzi.Activity.VideoShowActivity;
import com.norralia.waduanzi.Obj.Video;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VideoActivityTest extends AppTestCase {

	@Override
	protected String data() {
		StringBuilder videos = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			videos.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"channel_id\":20,\"create_time\":" + (1000 + i)
					+ ",\"name\":\"视频" + i + "\",\"url\":\"http://video.jokesite.example/v/" + i + ".html\"}");
		}
		return "{\"videos\":[" + videos + "]}";
	}

	/**
	 * Reads the name at position 1, the first after the leading extra row, and gives null until
	 * the adapter holds more than its two extra rows, so waitFor keeps polling.
	 */
	static String first(VideoActivity screen) {
		ListAdapter adapter = screen.getListView().getAdapter();
		return adapter.getCount() > 2 ? ((Video) adapter.getItem(1)).getName() : null;
	}

	@Test
	public void videosLoadRefreshOlderCopyAndOpenInTheWebView() throws Exception {
		final VideoActivity screen = start(VideoActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "视频12".equals(first(screen));
			}
		});
		// Twelve videos are served, but the first load shows ten of them.
		assertEquals(10 + 2, screen.getListView().getAdapter().getCount());
		assertEquals("今日推荐短片", ((TextView) screen.findViewById(R.id.activitytitle)).getText().toString());

		// create_time is now plus 100 seconds, later than every sample, so after the refresh this
		// video heads the list.
		server.add("videos", new JSONObject().put("id", 110).put("channel_id", 20).put("name", "新视频")
				.put("url", "http://video.jokesite.example/v/110.html").put("create_time", System.currentTimeMillis() / 1000 + 100));
		screen.findViewById(R.id.refreshbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新视频".equals(first(screen));
			}
		});

		// the footer loads the older ones
		final ListView list = screen.getListView();
		// Selecting the last position scrolls the footer in; the wait lasts until its addmore view
		// is laid out.
		list.setSelection(list.getCount() - 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.addmore) != null;
			}
		});
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.addmore).performClick();
		// while they load, the list and its adapter agree on the rows (else the next layout throws)
		Thread.sleep(500);
		assertEquals(list.getCount(), list.getAdapter().getCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "视频2".equals(first(screen));
			}
		});
		// Back to the top, then the main looper runs its pending work so the rows are laid out
		// before the swipes.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();

		DuanziActivityTest.swipe(list);
		DuanziActivityTest.menuItem(R.id.tvlike).performClick();
		assertEquals(1, server.video(2).getInt("up_score"));

		DuanziActivityTest.swipe(list);
		DuanziActivityTest.menuItem(R.id.tvCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the name directly followed by the URL, with no separator.
		assertEquals("视频2http://video.jokesite.example/v/2.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent show = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoShowActivity.class.getName(), show.getComponent().getClassName());
		// Clicked at position 1, yet the extra is 2: it carries the video's id, not the row's
		// position.
		assertEquals(2L, show.getLongExtra("id", 0));
		VideoShowActivity player = start(VideoShowActivity.class, show);
		assertEquals("视频2", ((TextView) player.findViewById(R.id.activitytitle)).getText().toString());
		assertEquals("http://video.jokesite.example/v/2.html",
				shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());

		// with the network down the vote says so
		networkDown();
		DuanziActivityTest.swipe(list);
		DuanziActivityTest.menuItem(R.id.tvlike).performClick();
		assertEquals("出错了！请稍候再试...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChannelGivenInTheIntentNamesTheTitle() throws Exception {
		VideoActivity screen = start(VideoActivity.class, new Intent().putExtra("channel", "fuli"));
		assertEquals("今日最新福利", ((TextView) screen.findViewById(R.id.activitytitle)).getText().toString());
	}
}
