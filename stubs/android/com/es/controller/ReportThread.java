// Stand-in for the ad exchange SDK (com.es): no ad server here, so a report is only logged.
package com.es.controller;

import android.content.Context;

import com.es.common.ExchangeConstants;
import com.es.common.LogUtil;
import com.es.entity.AdInfo;

import java.util.List;

public class ReportThread extends Thread {
	private final Builder b;

	ReportThread(Builder b) {
		this.b = b;
	}

	@Override
	public void run() {
		LogUtil.log(ExchangeConstants.LOG_TAG, "report action " + b.action + " of " + b.ads.size() + " ads, slot " + b.slot);
	}

	public static class Builder {
		int action, slot;
		List<AdInfo> ads;

		public Builder(Context context) {
		}

		public Builder setFlag(int flag) {
			return this;
		}

		public Builder setMode(int mode) {
			return this;
		}

		public Builder setAction(int action) {
			this.action = action;
			return this;
		}

		public Builder setSlot(int slot) {
			this.slot = slot;
			return this;
		}

		public Builder setAds(List<AdInfo> ads) {
			this.ads = ads;
			return this;
		}

		public Builder setSlotId(String slotId) {
			return this;
		}

		public Builder setSessionId(String sessionId) {
			return this;
		}

		public ReportThread build() {
			return new ReportThread(this);
		}
	}
}
