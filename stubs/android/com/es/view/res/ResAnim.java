// Stand-in for the ad exchange SDK (com.es): no ad server here: looks the SDK's anims up by name in the app's resources.
package com.es.view.res;

import android.content.Context;

public class ResAnim {
	public static int slideLeftIn(Context context) {
		return context.getResources().getIdentifier("exchange_slide_in_from_right", "anim", context.getPackageName());
	}

	public static int slideLeftOut(Context context) {
		return context.getResources().getIdentifier("exchange_slide_out_from_left", "anim", context.getPackageName());
	}

	public static int slideRightIn(Context context) {
		return context.getResources().getIdentifier("exchange_slide_in_from_left", "anim", context.getPackageName());
	}

	public static int slideRightOut(Context context) {
		return context.getResources().getIdentifier("exchange_slide_out_from_right", "anim", context.getPackageName());
	}

	public static int slideDownIn(Context context) {
		return context.getResources().getIdentifier("exchange_slide_in_from_top", "anim", context.getPackageName());
	}

	public static int slideDownOut(Context context) {
		return context.getResources().getIdentifier("exchange_slide_out_from_bottom", "anim", context.getPackageName());
	}

	public static int slideUpIn(Context context) {
		return context.getResources().getIdentifier("exchange_slide_in_from_bottom", "anim", context.getPackageName());
	}

	public static int slideUpOut(Context context) {
		return context.getResources().getIdentifier("exchange_slide_out_from_top", "anim", context.getPackageName());
	}

	public static int fadeIn(Context context) {
		return context.getResources().getIdentifier("exchange_fade_in", "anim", context.getPackageName());
	}

	public static int fadeOut(Context context) {
		return context.getResources().getIdentifier("exchange_fade_out", "anim", context.getPackageName());
	}
}
