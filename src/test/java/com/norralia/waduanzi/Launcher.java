package com.norralia.waduanzi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norralia.waduanzi.Activity.DuanziActivity;
import com.norralia.waduanzi.Activity.MainActivity;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app: the stand-in API server on its sample data, MainActivity, and the first tab's
 * screen from its intent; prints that screen's rows and saves it as target/screen.png.
 * Run with: mvn test -Dtest=Launcher
 */
public class Launcher extends AppTestCase {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first screen is opened from the intent that MainActivity put on its "duanzi" tab, so
		// MainActivity must be set up first.
		final DuanziActivity first = start(DuanziActivity.class, MainActivityTest.tab(main, "duanzi"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows arrive after start, so this waits for at least one content text.
				return texts(first.getWindow().getDecorView(), R.id.content).size() > 0;
			}
		});
		View screen = first.getWindow().getDecorView();
		List<String> times = texts(screen, R.id.time);
		List<String> contents = texts(screen, R.id.content);
		System.out.println("== " + texts(screen, R.id.activitytitle).get(0) + " ==");
		for (int i = 0; i < contents.size(); i++) {
			// Times and contents are paired by index. A row without a time view would make get(i)
			// throw.
			System.out.println(times.get(i) + "  " + contents.get(i));
		}
		// Size comes from the laid-out decor view. A width or height of 0 makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must exist, else
		// this throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/screen.png");
	}
}
