// Plain stand-in for the ad service's SDK (com.facebook.ads): loadAds fills every requested ad at
// once and answers onAdsLoaded on the main thread after loadAds returns, so a listener set just
// after the call hears it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final int requestedAds;
    private final List<NativeAd> ads = new ArrayList<>();
    private int nextAd;
    private Listener listener;

    /**
     * Context and placement id are ignored.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.requestedAds = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Fills every requested ad at once and never calls onAdError, unlike the SDK, which fetches
     * over the network and may fail or return fewer. The listener field is read only when the
     * posted callback runs, which is why a listener set after loadAds still hears it.
     */
    public void loadAds() {
        ads.clear();
        for (int i = 0; i < requestedAds; i++) {
            ads.add(new NativeAd());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    /**
     * Always equals the requested count after loadAds, because every requested ad is filled; it is
     * 0 before loadAds.
     */
    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        return ads.get(nextAd++ % ads.size());
    }
}
