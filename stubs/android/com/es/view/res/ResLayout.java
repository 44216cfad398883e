// Stand-in for the ad exchange SDK (com.es): no ad server here: looks the SDK's layouts up by name in the app's resources.
package com.es.view.res;

import android.content.Context;

public class ResLayout {
	public static int slot(Context context) {
		return context.getResources().getIdentifier("exchange_banner", "layout", context.getPackageName());
	}
}
