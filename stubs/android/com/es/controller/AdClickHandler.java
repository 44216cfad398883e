// Stand-in for the ad exchange SDK (com.es): no ad server here, so a click is only logged.
package com.es.controller;

import android.content.Context;

import com.es.common.ExchangeConstants;
import com.es.common.LogUtil;

public class AdClickHandler {
	public static void handleClick(AdManager.AdEntry ad, Context context, ExchangeDataService service,
			int slot, boolean isMore) {
		LogUtil.log(ExchangeConstants.LOG_TAG, "click " + ad.info.name + " slot " + slot);
	}
}
