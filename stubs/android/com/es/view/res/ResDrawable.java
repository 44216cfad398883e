// Stand-in for the ad exchange SDK (com.es): no ad server here: looks the SDK's drawables up by name in the app's resources.
package com.es.view.res;

import android.content.Context;

public class ResDrawable {
	public static int defaultBanner(Context context) {
		return context.getResources().getIdentifier("exchange_banner_grey", "drawable", context.getPackageName());
	}
}
