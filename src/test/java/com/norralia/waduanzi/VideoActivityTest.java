package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

public class VideoActivityTest extends AppTestCase {

	static String first(VideoActivity screen) {
		ListAdapter adapter = screen.getListView().getAdapter();
		return adapter.getCount() > 2 ? ((Video) adapter.getItem(1)).getName() : null;
	}

	@Test
	public void videosLoadRefreshAndOpenInTheWebView() throws Exception {
		final VideoActivity screen = start(VideoActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "猫咪第一次见到黄瓜".equals(first(screen));
			}
		});
		assertEquals(3 + 2, screen.getListView().getAdapter().getCount());
		assertEquals("今日推荐短片", ((TextView) screen.findViewById(R.id.activitytitle)).getText().toString());

		server.add("videos", new JSONObject().put("id", 110).put("channel_id", 20).put("name", "新视频")
				.put("url", "http://video.jokesite.example/v/110.html").put("create_time", System.currentTimeMillis() / 1000 + 100));
		screen.findViewById(R.id.refreshbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新视频".equals(first(screen));
			}
		});

		ListView list = screen.getListView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent show = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(110L, show.getLongExtra("id", 0));
		VideoShowActivity player = start(VideoShowActivity.class, show);
		assertEquals("新视频", ((TextView) player.findViewById(R.id.activitytitle)).getText().toString());
		assertEquals("http://video.jokesite.example/v/110.html",
				shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
