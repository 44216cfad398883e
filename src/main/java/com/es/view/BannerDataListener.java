/*
 * Turns a non-empty ad list from the exchange into a banner view by setting the banner's fields
 * and building its view on the UI thread.
 */
package com.es.view;

import android.os.Handler;
import android.os.Looper;

import com.es.controller.AdManager;
import com.es.controller.ExchangeDataListener;
import com.es.entity.AdInfo;

import java.util.List;

/**
 * 广告数据到达后，在 UI 线程设置 banner 的 adManager 并创建视图.
 */
class BannerDataListener implements ExchangeDataListener {
    private final AdBanner banner;

    BannerDataListener(AdBanner banner) {
        this.banner = banner;
    }

    @Override
    public void dataReceived(final List<AdInfo> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // Posting to the main looper puts the field updates and createView on the UI thread
        // whatever thread calls dataReceived; ads and adManager are set first so createView sees
        // them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                banner.ads = ads;
                banner.adManager = new AdManager(ads);
                banner.createView();
            }
        });
    }
}
