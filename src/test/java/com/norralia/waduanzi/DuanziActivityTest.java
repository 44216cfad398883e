/*
 * Robolectric tests of the joke list screen using generated posts. Twelve channel 0 jokes are
 * stamped in the last thousand seconds with 3 up and 1 down vote each, plus one channel 20 picture
 * post. Helpers open a channel's screen and wait for rows, read the row contents without the
 * header and footer, fake a sideways swipe over the first row, and fetch a view from the popup
 * menu it opens. The tests cover loading from the API and then from the cache, paging both ways,
 * the refresh button and pull-down, each swipe menu action, the toolbar switch, row and picture
 * taps, and the random items screen.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norralia.waduanzi.Activity.DetailActivity;
import com.norralia.waduanzi.Activity.DuanziActivity;
import com.norralia.waduanzi.Activity.MainActivity;
import com.norralia.waduanzi.Activity.NewCommentActivity;
import com.norralia.waduanzi.Activity.RandomActivity;
import com.norralia.waduanzi.Activity.ShowImageActivity;
import com.norralia.waduanzi.Cache.SqlLiteHelper;
import com.norralia.waduanzi.Obj.Duanzi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DuanziActivityTest extends AppTestCase {
	/**
	 * Seconds since the epoch, taken once when the class loads, so post i gets time NOW-1000+i,
	 * from NOW-999 for 笑话1 up to NOW-988 for 笑话12.
	 */
	private static final long NOW = System.currentTimeMillis() / 1000;

	@Override
	protected String data() {
		StringBuilder posts = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			posts.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"channel_id\":0,\"create_time\":"
					+ (NOW - 1000 + i) + ",\"content\":\"笑话" + i + "\",\"up_score\":3,\"down_score\":1}");
		}
		// The only channel 20 post. Its thumbnail and original share one URL on the test server,
		// and the "lengtu" channel is expected to list it.
		posts.append(",{\"id\":50,\"channel_id\":20,\"create_time\":" + (NOW - 100)
				+ ",\"content\":\"一只猫\",\"pic_thumbnail\":\"http://img.jokesite.example/pics/cat.png\","
				+ "\"pic_original\":\"http://img.jokesite.example/pics/cat.png\"}");
		return "{\"posts\":[" + posts + "]}";
	}

	static Intent channel(String channel) {
		return new Intent().putExtra("channel", channel);
	}

	/** The contents of the list's rows, header and footer left out. */
	static List<String> rows(DuanziActivity screen) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = screen.getListView().getAdapter();
		// Index 0 is the list header and the last index the footer, so an adapter of 12 entries
		// gives rows 1 to 10.
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			out.add(((Duanzi) adapter.getItem(i)).getContent());
		}
		return out;
	}

	/**
	 * Waits for at least the given number of rows, so a caller passing 1 accepts any loaded list.
	 */
	static DuanziActivity open(String channel, final int rows) throws Exception {
		final DuanziActivity screen = start(DuanziActivity.class, channel(channel));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen).size() >= rows;
			}
		});
		return screen;
	}

	/** A sideways swipe over the first data row of the list. */
	static void swipe(ListView list) {
		// With the list at the top, child 0 is the header and child 1 the newest joke.
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2, x = 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// One move of 70% of the list's width to the right, then the lift at the same point.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + list.getWidth() * 0.7f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + list.getWidth() * 0.7f, y, 0));
	}

	static View menuItem(int id) {
		// The application shadow keeps the most recent popup window, which must be showing for the
		// item to be usable.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu.getContentView().findViewById(id);
	}

	@Test
	public void jokesLoadFromApiThenFromCacheAndOlderOnesFromTheFooter() throws Exception {
		// Read when the rows are built, so each joke's text should be 26 sp: 26 times
		// scaledDensity pixels, within 0.01.
		MainActivity.fontsize = 26;
		DuanziActivity screen = open("duanzi", 10);
		assertEquals("笑话12", rows(screen).get(0));
		assertEquals("今日最新笑话", ((TextView) screen.findViewById(R.id.activitytitle)).getText().toString());
		TextView first = (TextView) screen.getListView().getChildAt(1).findViewById(R.id.content);
		assertEquals(26 * screen.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01);

		// the footer loads the older page
		loadMore(screen, 12);

		// a new start shows the cached rows without asking the API
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new SqlLiteHelper(RuntimeEnvironment.getApplication()).getDuanziList(0, 0, 0).size() == 10;
			}
		});
		// The request count before the second start; the same count afterwards proves the rows
		// came from the cache.
		int latest = server.hits("/json");
		final DuanziActivity again = open("duanzi", 1);
		assertEquals(latest, server.hits("/json"));
		assertEquals("笑话12", rows(again).get(0));

		// and pages on from the cached rows: 刷新 adds only the newer post, 加载更多 only older ones
		server.add("posts", new JSONObject("{\"id\":60,\"channel_id\":0,\"create_time\":" + (NOW + 100) + ",\"content\":\"新笑话\"}"));
		again.findViewById(R.id.refreshbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(again).get(0).equals("新笑话");
			}
		});
		assertEquals(11, rows(again).size());
		loadMore(again, 13);
		// The footer adds 笑话2 and 笑话1, 13 rows in all. Thirteen distinct contents show that no row
		// was listed twice.
		assertEquals("笑话1", rows(again).get(12));
		assertEquals(13, new HashSet<String>(rows(again)).size());
	}

	/** Scrolls to the footer, clicks 加载更多 and waits for the list to hold this many rows. */
	static void loadMore(final DuanziActivity screen, final int rows) throws Exception {
		ListView list = screen.getListView();
		// Selecting the last entry lays out the footer, and idling lets the list finish so the
		// last child is the footer holding the load-more button.
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.addmore).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen).size() == rows;
			}
		});
	}

	@Test
	public void refreshButtonAndPullDownLoadNewerOnes() throws Exception {
		final DuanziActivity screen = open("duanzi", 10);
		server.add("posts", new JSONObject("{\"id\":60,\"channel_id\":0,\"create_time\":" + (NOW + 100) + ",\"content\":\"新笑话\"}"));
		screen.findViewById(R.id.refreshbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen).get(0).equals("新笑话");
			}
		});

		server.add("posts", new JSONObject("{\"id\":61,\"channel_id\":0,\"create_time\":" + (NOW + 200) + ",\"content\":\"又一个\"}"));
		ListView list = screen.getListView();
		long t = SystemClock.uptimeMillis();
		// A downward drag of 290 pixels that starts near the top of the list, done in two moves,
		// is expected to trigger a refresh like the button does.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen).get(0).equals("又一个");
			}
		});
	}

	@Test
	public void swipeMenuVotesCommentsCopiesAndShares() throws Exception {
		DuanziActivity screen = open("duanzi", 10);
		swipe(screen.getListView());
		menuItem(R.id.tvlike).performClick();
		// Post 12, the first row, goes from 3 to 4 up votes and then from 1 to 2 down votes.
		assertEquals(4, server.post(12).getInt("up_score"));
		assertEquals("操作成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());

		swipe(screen.getListView());
		menuItem(R.id.tvdislike).performClick();
		assertEquals(2, server.post(12).getInt("down_score"));

		swipe(screen.getListView());
		menuItem(R.id.tvCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the joke's content into the system clipboard.
		assertEquals("笑话12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		swipe(screen.getListView());
		menuItem(R.id.tvComment).performClick();
		Intent comment = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewCommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment action opens the editor for the swiped post.
		assertEquals(12L, comment.getLongExtra("postid", 0));

		swipe(screen.getListView());
		menuItem(R.id.tvSns).performClick();
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Sharing wraps an intent carrying the joke text in a chooser.
		assertEquals("笑话12", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// with the network down the vote says so
		networkDown();
		swipe(screen.getListView());
		menuItem(R.id.tvdislike).performClick();
		assertEquals("出错了！请稍候再试...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipeMenuStaysShutWithTheToolbarSwitchOff() throws Exception {
		MainActivity.showtoolbar = false;
		DuanziActivity screen = open("duanzi", 10);
		swipe(screen.getListView());
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// No popup may ever have been created, so null counts as shut.
		assertFalse(menu != null && menu.isShowing());
	}

	@Test
	public void rowTapOpensDetailAndPictureTapOpensTheImage() throws Exception {
		DuanziActivity screen = open("lengtu", 1);
		ListView list = screen.getListView();
		// Position 1 is the first data row because the header takes position 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		DetailActivity detailScreen = start(DetailActivity.class, detail);
		assertEquals("一只猫", ((TextView) detailScreen.findViewById(R.id.content)).getText().toString());

		list.getChildAt(1).findViewById(R.id.pic).performClick();
		Intent image = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
		// Tapping the picture passes its original URL to the image screen.
		assertEquals("http://img.jokesite.example/pics/cat.png", image.getStringExtra("original_pic"));
	}

	@Test
	public void recommendOpensRandomItemsOfTheChannelWithTheirPictures() throws Exception {
		DuanziActivity screen = open("lengtu", 1);
		screen.findViewById(R.id.tuijianbtn).performClick();
		Intent random = shadowOf(screen).getNextStartedActivity();
		assertEquals(RandomActivity.class.getName(), random.getComponent().getClassName());
		// Opened from the "lengtu" screen, the random screen gets channel 20, the channel of the
		// picture post.
		assertEquals(20, random.getIntExtra("channelid", -1));
		final RandomActivity randomScreen = start(RandomActivity.class, random);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) randomScreen.findViewById(R.id.itemlist);
				// Waits until the first row's picture view is visible and holds the downloaded
				// 200-pixel-wide bitmap.
				ImageView pic = list.getChildCount() == 0 ? null : (ImageView) list.getChildAt(0).findViewById(R.id.pic);
				return pic != null && pic.getVisibility() == View.VISIBLE && pic.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 200;
			}
		});
		assertEquals("[一只猫]", texts(randomScreen.findViewById(R.id.itemlist), R.id.content).toString());
	}
}
