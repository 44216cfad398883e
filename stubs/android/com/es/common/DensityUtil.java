// Stand-in for the ad exchange SDK (com.es): no ad server here.
package com.es.common;

import android.content.Context;

public class DensityUtil {
	public static int dip2px(float dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
