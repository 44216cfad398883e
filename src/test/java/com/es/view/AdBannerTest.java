/*
 * Robolectric test of the ad banner against a local joke API server, using two ads: a text ad and
 * an image ad whose picture comes from that server. After the main looper is idled until the
 * banner has put its view into the container, the test checks the first ad's title and that its
 * inner flipper runs. refresh must then show the second ad with a fading entry, the downloaded
 * picture must arrive as a 200-pixel-wide bitmap, and a click must reach the listener while that
 * ad is shown.
 */
package com.es.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.es.controller.ExchangeDataService;
import com.es.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

import jokeapi.JokeApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdBannerTest {

	/**
	 * Builds a type 2 ad with a derived description and a size of 2 * 1024 * 1024 = 2,097,152
	 * bytes.
	 */
	private static AdInfo ad(String name, int animation) {
		AdInfo ad = new AdInfo();
		ad.name = name;
		ad.description = name + "的介绍";
		ad.type = 2;
		ad.animationType = animation;
		ad.size = 2 * 1024 * 1024;
		return ad;
	}

	/**
	 * The test's package has no R class, so the title id is looked up by name in the app package
	 * at run time.
	 */
	private static String shownTitle(AdBanner banner) {
		return ((TextView) banner.switcher.getCurrentView().findViewById(
				banner.view.getResources().getIdentifier("exchange_title", "id", "com.norralia.waduanzi"))).getText().toString();
	}

	@Test
	public void showsTheFirstAdFlipsToTheSecondWithItsAnimationAndImageAndHandsOnClicks() throws Exception {
		// Started before the banner is built so the image request finds a live server.
		JokeApiServer server = JokeApiServer.sample().start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		List<AdInfo> ads = new ArrayList<AdInfo>();
		ads.add(ad("笑话大全", 3));
		AdInfo image = ad("冷图精选", 6);
		image.type = 1;
		image.imageUrl = "http://img.jokesite.example/pics/cat.png";
		ads.add(image);
		AdBanner banner = new AdBanner(activity, container, 1, new ExchangeDataService("slot-1", ads));
		// Waits at most 200 rounds of 10 ms, about two seconds, and stops as soon as the banner
		// adds its view.
		for (int i = 0; i < 200 && container.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("笑话大全", shownTitle(banner));
		assertTrue(((ViewFlipper) banner.switcher.getCurrentView().findViewById(
				banner.view.getResources().getIdentifier("exchange_flipper", "id", "com.norralia.waduanzi"))).isFlipping());

		banner.refresh();
		assertEquals(1, banner.switcher.getDisplayedChild());
		assertEquals("冷图精选", shownTitle(banner));
		// After refresh the test expects the switcher's entry animation to be an AlphaAnimation,
		// with the second ad built with animation value 6.
		assertTrue(banner.switcher.getInAnimation() instanceof AlphaAnimation);
		ImageView shown = (ImageView) banner.switcher.getCurrentView().findViewById(
				banner.view.getResources().getIdentifier("exchange_appIcon", "id", "com.norralia.waduanzi"));
		// The picture loads in the background, so the loop waits up to 500 rounds of 10 ms for a
		// BitmapDrawable.
		for (int i = 0; i < 500 && !(shown.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Stopped once the picture has arrived; the remaining checks only read views and fire a
		// click.
		server.stop();
		assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		// A one-element final array lets the anonymous listener hand a value back to the test.
		final String[] clicked = new String[1];
		final AdBanner b = banner;
		banner.setOnAdClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = shownTitle(b);
			}
		});
		banner.view.performClick();
		assertEquals("冷图精选", clicked[0]);
	}
}
