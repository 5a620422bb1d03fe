// Stand-in for AppLovin MAX's banner view (not served by any registry here): an empty view; loadAd reports a loaded
// ad on the main thread; auto refresh does nothing; destroy drops the listener.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    /**
     * The ad unit id and context are only passed on as the view's context here; AppLovin's
     * MaxAdView loads ads for that unit.
     */
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(new MaxAd() {});
        });
    }

    public void startAutoRefresh() {}

    public void destroy() {
        listener = null;
    }
}
