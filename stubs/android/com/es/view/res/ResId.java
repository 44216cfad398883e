// Stand-in for the ad exchange SDK (com.es): no ad server here: looks the SDK's ids up by name in the app's resources.
package com.es.view.res;

import android.content.Context;

public class ResId {
	public static int adflipper(Context context) {
		return context.getResources().getIdentifier("exchange_display_switch", "id", context.getPackageName());
	}

	public static int slot_1(Context context) {
		return context.getResources().getIdentifier("exchange_display_first", "id", context.getPackageName());
	}

	public static int slot_2(Context context) {
		return context.getResources().getIdentifier("exchange_display_second", "id", context.getPackageName());
	}

	public static int adIcon(Context context) {
		return context.getResources().getIdentifier("exchange_appIcon", "id", context.getPackageName());
	}

	public static int flipper(Context context) {
		return context.getResources().getIdentifier("exchange_flipper", "id", context.getPackageName());
	}

	public static int rawIcon(Context context) {
		return context.getResources().getIdentifier("exchange_icon", "id", context.getPackageName());
	}

	public static int title(Context context) {
		return context.getResources().getIdentifier("exchange_title", "id", context.getPackageName());
	}

	public static int size(Context context) {
		return context.getResources().getIdentifier("exchange_size", "id", context.getPackageName());
	}

	public static int desc(Context context) {
		return context.getResources().getIdentifier("exchange_des", "id", context.getPackageName());
	}
}
