// Stand-in for the ad exchange SDK (com.es): no ad server here: hands out the ads in turn.
package com.es.controller;

import com.es.entity.AdInfo;

import java.util.List;

public class AdManager {
	public static class AdEntry {
		public final AdInfo info;

		AdEntry(AdInfo info) {
			this.info = info;
		}
	}

	private final List<AdInfo> ads;
	private int next = 0;

	public AdManager(List<AdInfo> ads) {
		this.ads = ads;
	}

	public AdEntry nextAd() {
		AdEntry entry = new AdEntry(ads.get(next % ads.size()));
		next++;
		return entry;
	}
}
