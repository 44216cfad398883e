/*
 * Exercises MoreActivity: choosing a font size or toggling push must change both MainActivity's
 * static field and the "config" preferences; confirming the cache clear must drop the saved joke
 * table and a cached image file; and the link, about, version and share buttons must start the
 * expected intents or show the expected toasts.
 */
package com.norralia.waduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.norralia.waduanzi.Activity.AboutActivity;
import com.norralia.waduanzi.Activity.MainActivity;
import com.norralia.waduanzi.Activity.MoreActivity;
import com.norralia.waduanzi.Cache.FileCache;
import com.norralia.waduanzi.Cache.SqlLiteHelper;
import com.norralia.waduanzi.Obj.Duanzi;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreActivityTest extends AppTestCase {

	@Test
	public void fontSizeAndSwitchesAreSaved() throws Exception {
		MoreActivity more = start(MoreActivity.class, new Intent());
		TextView fontsize = (TextView) more.findViewById(R.id.fontsize);
		assertEquals("中", fontsize.getText().toString());
		fontsize.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 4 is the fifth choice, which the screen shows as 超大 and stores as 26; the zero
		// delta demands that exact float.
		shadowOf(dialog).clickOnItem(4);
		assertEquals("超大", fontsize.getText().toString());
		assertEquals(26f, MainActivity.fontsize, 0);
		// Defaulting to 0 means a missing key fails the check.
		assertEquals(26f, more.getSharedPreferences("config", 0).getFloat("fontsize", 0), 0);

		more.findViewById(R.id.pushacceptsch).performClick();
		assertFalse(MainActivity.pushaccept);
		// The default of true makes this pass only if false was actually written.
		assertFalse(more.getSharedPreferences("config", 0).getBoolean("pushaccept", true));
	}

	@Test
	public void clearCacheEmptiesTheDatabaseAndTheFiles() throws Exception {
		MoreActivity more = start(MoreActivity.class, new Intent());
		Duanzi d = new Duanzi();
		d.setId(7);
		d.setContent("缓存");
		new SqlLiteHelper(more).saveDuanzi(d);
		final FileCache files = new FileCache(more);
		files.addToFileCache("http://img.jokesite.example/pics/x.png", new ByteArrayInputStream(new byte[] { 1, 2 }));
		// Checked before the clear so the later not-exists assert cannot pass on a file that was
		// never written.
		assertTrue(files.getFromFileCache("http://img.jokesite.example/pics/x.png").exists());

		more.findViewById(R.id.clearcache_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the success toast before checking, so the checks run after the clear has
		// reported done.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "缓存清除成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(files.getFromFileCache("http://img.jokesite.example/pics/x.png").exists());
		SQLiteDatabase db = more.openOrCreateDatabase("duanzi.db", 0, null);
		// No sqlite_master row named duanzi means the table itself was dropped, not only emptied.
		Cursor tables = db.rawQuery("select name from sqlite_master where name = ?", new String[] { "duanzi" });
		assertEquals(0, tables.getCount());
		tables.close();
	}

	@Test
	public void buttonsOpenThePageAboutVersionCheckAndTellFriends() throws Exception {
		MoreActivity more = start(MoreActivity.class, new Intent());
		more.findViewById(R.id.wap).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());

		more.findViewById(R.id.about).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		// The intent MoreActivity started is fed to AboutActivity, which must show the same
		// version text as the banben row.
		AboutActivity aboutScreen = start(AboutActivity.class, about);
		assertEquals("当前版本：1.0", ((TextView) aboutScreen.findViewById(R.id.txt_version)).getText().toString());

		TextView banben = (TextView) more.findViewById(R.id.banben);
		assertEquals("当前版本：1.0", banben.getText().toString());
		banben.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更新".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		more.findViewById(R.id.share_btn).performClick();
		Intent sms = shadowOf(more).getNextStartedActivity();
		// Sharing opens an SMS composer: ACTION_SENDTO with the message in the sms_body extra.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("刚装了个笑话应用"));
	}
}
