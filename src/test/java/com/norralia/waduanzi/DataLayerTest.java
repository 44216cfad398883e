/*
 * Tests of the data layer on generated data: twelve posts in channel 0 and twelve videos in
 * channel 20, both with create times 1001 to 1012. They cover the paging cursors of the post and
 * video lists, the error code when the server cannot be reached, repeat saves to the SQLite cache,
 * and the picture file cache. The picture test checks that a picture is downloaded only once and
 * that a download cut short leaves no cached file.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.norralia.waduanzi.Activity.ShowImageActivity;
import com.norralia.waduanzi.Cache.FileCache;
import com.norralia.waduanzi.Cache.SqlLiteHelper;
import com.norralia.waduanzi.Obj.Duanzi;
import com.norralia.waduanzi.Obj.DuanziResp;
import com.norralia.waduanzi.list.DuanziList;
import com.norralia.waduanzi.list.VideoList;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataLayerTest extends AppTestCase {
	private static final String CAT = "http://img.jokesite.example/pics/cat.png?size=200";

	/**
	 * Item i becomes post id i and video id 100+i, each with time 1000+i. For i=1 no comma is
	 * written, giving id 1, time 1001, content 笑话1.
	 */
	@Override
	protected String data() {
		StringBuilder posts = new StringBuilder(), videos = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			posts.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"channel_id\":0,\"create_time\":" + (1000 + i) + ",\"content\":\"笑话" + i + "\"}");
			videos.append(i > 1 ? "," : "").append("{\"id\":" + (100 + i) + ",\"channel_id\":20,\"create_time\":" + (1000 + i)
					+ ",\"name\":\"视频" + i + "\",\"url\":\"http://video.jokesite.example/" + i + "\"}");
		}
		return "{\"posts\":[" + posts + "],\"videos\":[" + videos + "]}";
	}

	@Test
	public void pagingCursorsMoveToTheNewestAndOldestSeen() throws Exception {
		// The newest page holds ten items, 笑话12 down to 笑话3, so beforetime is the oldest time
		// seen, 1003. lasttime is asserted to be about the current time in seconds rather than the
		// newest post's time.
		DuanziResp latest = DuanziList.getItemList(0, 0, 0);
		assertEquals(10, latest.getList().size());
		assertEquals("笑话12", latest.getList().getFirst().getContent());
		assertEquals(1003, latest.getBeforetime());
		assertTrue(latest.getLasttime() >= System.currentTimeMillis() / 1000 - 5);

		// Items before 1003 are 笑话2 and 笑话1, so beforetime moves to 1001.
		DuanziResp older = DuanziList.getHistoryItemList(0, latest.getBeforetime());
		assertEquals(2, older.getList().size());
		assertEquals(1001, older.getBeforetime());
		// Asking for items newer than lasttime finds none, since every post time is far in the
		// past.
		assertEquals(0, DuanziList.getItemList(0, latest.getLasttime(), latest.getBeforetime()).getList().size());

		VideoList videos = new VideoList(20);
		assertEquals(10, videos.getItemList().size());
		assertEquals(1003, videos.getBeforetime());
		VideoList history = new VideoList(20);
		// A fresh list given the cursor 1003 pages back to 视频2 and 视频1, newest first.
		history.setBeforetime(videos.getBeforetime());
		assertEquals("视频2", history.getHistoryItemList().getFirst().getName());
		assertEquals(1001, history.getBeforetime());
	}

	@Test
	public void anUnreachableServerComesBackAsAnError() throws Exception {
		networkDown();
		// With the network down the call returns a response whose error code is -2, and it does
		// not throw.
		assertEquals(-2, DuanziList.getItemList(0, 0, 0).getError());
	}

	@Test
	public void aPostAlreadyCachedIsKeptOnce() throws Exception {
		SqlLiteHelper db = new SqlLiteHelper(RuntimeEnvironment.getApplication());
		DuanziResp latest = DuanziList.getItemList(0, 0, 0);
		db.saveDuanziList(latest.getList());
		db.saveDuanziList(latest.getList());
		// Saving the same ten posts twice still yields ten rows, and the query with 20 finds none
		// of these channel 0 posts.
		assertEquals(10, db.getDuanziList(0, 0, 0).size());
		assertEquals(0, db.getDuanziList(20, 0, 0).size());
	}

	@Test
	public void aPictureIsFetchedOnceThenShownFromTheCache() throws Exception {
		// Opens the picture screen twice with the same thumbnail URL and waits each time for a
		// 200-pixel-wide bitmap.
		for (int i = 0; i < 2; i++) {
			Intent intent = new Intent().putExtra("original_pic", "").putExtra("Thumbnail", CAT);
			final ImageView image = (ImageView) start(ShowImageActivity.class, intent).findViewById(R.id.image);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return image.getDrawable() instanceof BitmapDrawable
							&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 200;
				}
			});
		}
		// One server hit for the path means the second screen read the picture from the file
		// cache.
		assertEquals(1, server.hits("/pics/cat.png"));

		// a download cut short leaves no file to be read as the picture
		FileCache files = new FileCache(RuntimeEnvironment.getApplication());
		// The stream yields 2000 zero bytes and then throws on the 2001st read. The test expects
		// addToFileCache to return without throwing and to leave no file under that key.
		files.addToFileCache(CAT + "&cut", new InputStream() {
			private int n;

			public int read() throws IOException {
				if (n++ < 2000) {
					return 0;
				}
				throw new IOException("connection reset");
			}
		});
		assertFalse(files.getFromFileCache(CAT + "&cut").exists());
	}
}
