// Stand-in for the ad exchange SDK (com.es): no ad server here: told of the ads once they arrive.
package com.es.controller;

import com.es.entity.AdInfo;

import java.util.List;

public interface ExchangeDataListener {
	void dataReceived(List<AdInfo> ads);
}
