// Stand-in for AppLovin MAX's MaxNativeAdLoader (not served by any registry here): loadAd hands back the given view
// with a new empty ad on the main thread; destroy does nothing.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private MaxNativeAdListener listener;

    /**
     * The ad unit id and context are ignored in this stub, unlike AppLovin's loader.
     */
    public MaxNativeAdLoader(String adUnitId, Context context) {}

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(view, new MaxAd() {}));
    }

    public void destroy(MaxAd ad) {}
}
