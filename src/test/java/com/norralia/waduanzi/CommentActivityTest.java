/*
 * Robolectric tests of the comment list and the comment editor against the sample server data.
 * They read the list through CommentActivity's static adapter and item list. One test loads post
 * 1's two comments, posts a new one through the editor and checks that the server stores it and
 * the reopened list shows it first. Others cover a post failing with the network down, a rotation
 * during loading and a post with no comments.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norralia.waduanzi.Activity.CommentActivity;
import com.norralia.waduanzi.Activity.NewCommentActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class CommentActivityTest extends AppTestCase {

	@Test
	public void commentsListANewCommentIsPostedAndShown() throws Exception {
		final CommentActivity list = start(CommentActivity.class, new Intent().putExtra("postid", 1L));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is static and may still hold rows from earlier, so the check also
				// waits for this screen's list view to exist.
				return list.findViewById(R.id.itemlist) != null && CommentActivity.adapter.getCount() == 2;
			}
		});
		assertEquals("学生很机智", CommentActivity.mListItems.get(0).getContent());

		list.findViewById(R.id.tvnewComment).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(NewCommentActivity.class.getName(), next.getComponent().getClassName());
		NewCommentActivity editor = start(NewCommentActivity.class, next);
		((EditText) editor.findViewById(R.id.etcomment)).setText("笑死我了 & 好");
		editor.findViewById(R.id.title_bt_right).performClick();
		// Index 2 is the third comment after post 1's existing two. It is asserted with no
		// waiting, so the post must be finished by the time the click returns.
		assertEquals("笑死我了 & 好", server.comments(1).get(2).getString("content"));
		assertEquals("评论发布成功！", ShadowToast.getTextOfLatestToast());

		start(CommentActivity.class, shadowOf(editor).getNextStartedActivity());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CommentActivity.adapter.getCount() == 3;
			}
		});
		// Newest first: the new comment becomes row 0 of three.
		assertEquals("笑死我了 & 好", CommentActivity.mListItems.get(0).getContent());
	}

	@Test
	public void aCommentThatCannotBePostedStaysInTheEditor() throws Exception {
		NewCommentActivity editor = start(NewCommentActivity.class, new Intent().putExtra("postid", 1L));
		((EditText) editor.findViewById(R.id.etcomment)).setText("笑死我了");
		// Set only after the editor is open, so the screen starts normally and only the post
		// fails.
		networkDown();
		editor.findViewById(R.id.title_bt_right).performClick();
		assertEquals("评论发布失败，请稍候重试！", ShadowToast.getTextOfLatestToast());
		// The editor stays open with the text and starts no other screen.
		assertFalse(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void aRotationWhileCommentsLoadListsThemOnce() throws Exception {
		// AsyncTask work is queued, not run, so the load from the first instance and the one from
		// the recreated instance are both pending when runAll executes them. A count of 2 shows
		// the two comments are listed once, not twice.
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("postid", 1L)).setup();
		screen.recreate();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, CommentActivity.adapter.getCount());
	}

	@Test
	public void aPostWithoutCommentsSaysSo() throws Exception {
		// The sample data is expected to hold no comments for post 3, which makes the screen show
		// its empty toast.
		start(CommentActivity.class, new Intent().putExtra("postid", 3L));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "暂无评论。".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
