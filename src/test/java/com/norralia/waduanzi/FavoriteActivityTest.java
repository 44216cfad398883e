/*
 * Robolectric tests of login, registration and favourites against generated data. The data has
 * twelve posts, one user with id 1 and screen name demo, and favourites linking that user to posts
 * 1 to 12 at times 2001 to 2012. Logins are tried with empty, wrong and right details, and the
 * session token must appear in no log line. The favourites list is paged, a favourite added
 * elsewhere must show on top after refresh, and MainActivity must restore the login on start.
 * Registration and the detail screen's add-favourite button are tested logged out, logged in, for
 * a duplicate and with a stale token.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norralia.waduanzi.Activity.DetailActivity;
import com.norralia.waduanzi.Activity.FavoriteActivity;
import com.norralia.waduanzi.Activity.MainActivity;
import com.norralia.waduanzi.Activity.RegActivity;
import com.norralia.waduanzi.Obj.Duanzi;
import com.norralia.waduanzi.Obj.MemberState;
import com.norralia.waduanzi.list.DuanziList;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteActivityTest extends AppTestCase {

	@Override
	protected String data() {
		StringBuilder posts = new StringBuilder(), favs = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			posts.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"channel_id\":0,\"create_time\":" + (1000 + i) + ",\"content\":\"收藏" + i + "\"}");
			// Favourite i links user 1 to post i at time 2000+i, so post 12 holds the newest
			// favourite.
			favs.append(i > 1 ? "," : "").append("{\"user_id\":1,\"post_id\":" + i + ",\"create_time\":" + (2000 + i) + "}");
		}
		return "{\"posts\":[" + posts + "],\"favorites\":[" + favs + "],\"users\":[{\"id\":1,\"email\":\"demo@jokesite.example\","
				+ "\"password\":\"e14fcd72fc01736928c70c08a0328de5\",\"screen_name\":\"demo\"}]}";
	}

	/**
	 * Types into both fields and makes the password field the activity's current focus, so code
	 * that reads the focused view finds it. The toast is reset first so the wait cannot match a
	 * toast left by an earlier attempt.
	 */
	private static void login(final FavoriteActivity screen, String email, String password, final String toast) throws Exception {
		((EditText) screen.findViewById(R.id.emailEdt)).setText(email);
		EditText pass = (EditText) screen.findViewById(R.id.passwordEdt);
		pass.requestFocus();
		shadowOf(screen).setCurrentFocus(pass);
		pass.setText(password);
		ShadowToast.reset();
		screen.findViewById(R.id.loginbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The session token is in no log line. */
	private static void assertTokenNotLogged() {
		// Each log line is checked against the token held after login.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg.contains(MemberState.token));
		}
	}

	private static int rows(FavoriteActivity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
		// Subtracts the header and footer rows; -1 means the list has no adapter yet.
		return adapter == null ? -1 : adapter.getCount() - 2;
	}

	@Test
	public void loginRefusesEmptyAndWrongThenShowsFavouritesAndIsRestoredAtStart() throws Exception {
		final FavoriteActivity screen = start(FavoriteActivity.class, new Intent());
		login(screen, "", "", "请先输入您的用户名和密码！");
		login(screen, "demo@jokesite.example", "654321", "登录失败，请检查您输入的用户名和密码是否正确！");
		login(screen, "demo@jokesite.example", "123456", "登录成功！");
		assertTokenNotLogged();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first page shows ten of the twelve favourites, newest favourite first, so
				// row 1 is 收藏12.
				return rows(screen) == 10;
			}
		});
		ListView list = (ListView) screen.findViewById(R.id.listView);
		assertEquals("收藏12", ((Duanzi) list.getAdapter().getItem(1)).getContent());

		// the footer loads the next page
		list.setSelection(list.getCount() - 1);
		// After scrolling to the end, the test waits until the footer's load-more button is laid
		// out before clicking it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = (ListView) screen.findViewById(R.id.listView);
				return l.getChildAt(l.getChildCount() - 1).findViewById(R.id.addmore) != null;
			}
		});
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.addmore).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen) == 12;
			}
		});

		// refresh shows a favourite added elsewhere on top
		server.add("posts", new JSONObject("{\"id\":13,\"channel_id\":0,\"create_time\":1,\"content\":\"收藏13\"}"));
		// Adds the favourite directly with the current user's id and token, not through the
		// screen.
		DuanziList.toFavorite(MemberState.user_id, MemberState.token, 13);
		screen.findViewById(R.id.refreshbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏13".equals(((Duanzi) ((ListView) screen.findViewById(R.id.listView)).getAdapter().getItem(1)).getContent());
			}
		});

		// Clears the in-memory login so that only what the successful login saved can bring it
		// back when MainActivity starts.
		MemberState.hadlogin = false;
		MemberState.user_id = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(MemberState.hadlogin);
		assertEquals(1, MemberState.user_id);
		assertEquals("demo", MemberState.screen_name);
	}

	@Test
	public void registerCreatesTheUserAndLogsIn() throws Exception {
		FavoriteActivity screen = start(FavoriteActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.emailEdt)).setText("new@jokesite.example");
		// The email typed on the favourites screen is expected to carry over into the registration
		// form.
		screen.findViewById(R.id.reg_btn).performClick();
		Intent reg = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegActivity.class.getName(), reg.getComponent().getClassName());

		RegActivity form = start(RegActivity.class, reg);
		assertEquals("new@jokesite.example", ((EditText) form.findViewById(R.id.emailEdt)).getText().toString());
		form.findViewById(R.id.reg_btn).performClick();
		assertEquals("请输入邮箱和密码！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.emailEdt)).setText("demo@jokesite.example");
		((EditText) form.findViewById(R.id.passwordEdt)).setText("secret");
		// A taken email is refused, and the screen stays open for another attempt.
		form.findViewById(R.id.reg_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		((EditText) form.findViewById(R.id.emailEdt)).setText("new@jokesite.example");
		form.findViewById(R.id.reg_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "注册成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(form.isFinishing());
		assertTrue(MemberState.hadlogin);
		// Registration logs the new user in and stores the id under "config". The screen name
		// expected is the email's part before the @.
		assertEquals(MemberState.user_id, form.getSharedPreferences("config", 0).getInt("user_id", 0));
		assertEquals("new", MemberState.screen_name);
		assertTokenNotLogged();
	}

	@Test
	public void detailAddsAFavouriteOnlyWhenLoggedIn() throws Exception {
		Duanzi duanzi = new Duanzi();
		duanzi.setId(5);
		duanzi.setContent("收藏5");
		ArrayList<Duanzi> list = new ArrayList<Duanzi>();
		list.add(duanzi);
		// The detail screen gets a one-item list and position 0.
		Intent intent = new Intent().putExtra("position", 0).putExtra("list", list);
		DetailActivity detail = start(DetailActivity.class, intent);
		detail.findViewById(R.id.addfavbtn).performClick();
		// Logged out, no request is made and the screen asks the user to log in on the favourites
		// page.
		assertEquals("请先在收藏页登录！", ShadowToast.getTextOfLatestToast());

		server.add("posts", new JSONObject("{\"id\":13,\"channel_id\":0,\"create_time\":1,\"content\":\"新\"}"));
		// Changed on the same object before the second start; the count reaching 13 shows the
		// detail screen used id 13.
		duanzi.setId(13);
		FavoriteActivity screen = start(FavoriteActivity.class, new Intent());
		login(screen, "demo@jokesite.example", "123456", "登录成功！");
		detail = start(DetailActivity.class, intent);
		detail.findViewById(R.id.addfavbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Twelve existing favourites plus post 13 make 13, and a second press must leave the count
		// at 13.
		assertEquals(13, server.favorites(1).size());

		detail.findViewById(R.id.addfavbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已经收藏过了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(13, server.favorites(1).size());

		// A token the server does not know makes it answer with the log-in prompt.
		MemberState.token = "stale";
		detail.findViewById(R.id.addfavbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请先登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
