// Stand-in for the ad exchange SDK (com.es): no ad server here, so the service serves the ads its caller gives it, off the UI thread as a download would.
package com.es.controller;

import android.content.Context;

import com.es.entity.AdInfo;

import java.util.List;
import java.util.UUID;

public class ExchangeDataService {
	public String slot_id;
	public String sessionId = UUID.randomUUID().toString();
	private final List<AdInfo> ads;

	public ExchangeDataService(String slot_id, List<AdInfo> ads) {
		this.slot_id = slot_id;
		this.ads = ads;
	}

	public void requestDataAsyn(Context context, final ExchangeDataListener listener) {
		new Thread() {
			public void run() {
				listener.dataReceived(ads);
			}
		}.start();
	}
}
