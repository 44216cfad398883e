package com.norralia.waduanzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralia.waduanzi.Activity.MainActivity;
import com.norralia.waduanzi.Obj.MemberState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jokeapi.JokeApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the stand-in API server for each test and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
	protected JokeApiServer server;

	@Before
	public void startServer() throws Exception {
		// Subclasses overriding data() replace the sample file with their own JSON.
		server = data() == null ? JokeApiServer.sample() : new JokeApiServer(data(), JokeApiServer.PICS);
		server.start();
		// Static settings and login state outlive a test in the same JVM, so each test starts from
		// these values.
		MainActivity.fontsize = 18;
		MainActivity.showtoolbar = true;
		MainActivity.lockverticalscreen = false;
		MemberState.hadlogin = false;
		MemberState.user_id = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The server's data; null for the sample file. */
	protected String data() {
		return null;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** Sends the app's requests to a closed port, as when the network is down. */
	protected static void networkDown() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 15 s budget. The condition is checked after every idle, with a 20 ms sleep so background
		// threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The texts of the TextViews with this id under the view, in order. */
	protected static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		collect(root, id, out);
		return out;
	}

	/**
	 * Depth-first in child order, so the list follows on-screen order.
	 */
	private static void collect(View v, int id, List<String> out) {
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}
}
