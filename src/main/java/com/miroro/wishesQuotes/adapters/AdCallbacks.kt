/*
 * Ad-network listeners that hold back a WallAdapter share until the interstitial in front of it is
 * gone. Each of the three open base classes wraps an action. When its network reports the ad
 * closed, or that the ad could not be shown, the action runs first and then the adapter is asked
 * to load that network's next interstitial. The Text and Image subclasses only bind that action to
 * the adapter's text or image share, using the arguments captured when the listener is created.
 */
package com.miroro.wishesQuotes.adapters

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.VideoController
import com.miroro.wishesQuotes.utils.ShareType
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Interstitial callbacks of WallAdapter: once the ad is closed, or could not be shown, the action
 * the user asked for runs and the next interstitial of the same network is loaded.
 */
open class AdmobAdCallback(
    private val adapter: WallAdapter,
    private val action: () -> Unit
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        action()
        adapter.loadAdmobInterstitalAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // A failed show goes through the dismiss path, so the share still happens and a new ad is
        // still requested; otherwise the action would never run from this callback.
        onAdDismissedFullScreenContent()
    }
}

class AdmobTextCallback(adapter: WallAdapter, shareType: ShareType, text: String?) :
    AdmobAdCallback(adapter, { adapter.shareTextAfterShowingAd(shareType, text) })

class AdmobImageCallback(adapter: WallAdapter, bitmap: Bitmap?, shareType: ShareType, position: Int) :
    AdmobAdCallback(adapter, { adapter.shareImageAfterShowingAd(bitmap, shareType, position) })

open class UnityShowListener(
    private val adapter: WallAdapter,
    private val action: () -> Unit
) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        // Treated as a skipped completion, so the action runs and the next ad loads exactly as
        // after a normal close.
        onUnityAdsShowComplete(placementId, UnityAds.UnityAdsShowCompletionState.SKIPPED)
    }

    override fun onUnityAdsShowStart(placementId: String) {}

    override fun onUnityAdsShowClick(placementId: String) {}

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        action()
        adapter.loadUnityInterstitalAd()
    }
}

class UnityTextShowListener(adapter: WallAdapter, shareType: ShareType, text: String?) :
    UnityShowListener(adapter, { adapter.shareTextAfterShowingAd(shareType, text) })

class UnityImageShowListener(adapter: WallAdapter, bitmap: Bitmap?, shareType: ShareType, position: Int) :
    UnityShowListener(adapter, { adapter.shareImageAfterShowingAd(bitmap, shareType, position) })

open class ApplovinAdListener(
    private val adapter: WallAdapter,
    private val action: () -> Unit
) : MaxAdListener {
    override fun onAdHidden(ad: MaxAd) {
        action()
        adapter.loadApplovinInterstitialAd()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        onAdHidden(ad)
    }

    // Load results are ignored here; only hiding or a display failure triggers the action.
    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
}

class ApplovinTextAdListener(adapter: WallAdapter, shareType: ShareType, text: String?) :
    ApplovinAdListener(adapter, { adapter.shareTextAfterShowingAd(shareType, text) })

class ApplovinImageAdListener(adapter: WallAdapter, bitmap: Bitmap?, shareType: ShareType, position: Int) :
    ApplovinAdListener(adapter, { adapter.shareImageAfterShowingAd(bitmap, shareType, position) })

/**
 * Shows a loaded AppLovin native ad in its row, destroying the ad it replaces.
 */
class ApplovinNativeAdListener(
    private val adapter: WallAdapter,
    private val holder: WallAdapter.ApplovinNativeHolder
) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        // The previous ad is destroyed through this holder's loader before the new one takes the
        // adapter's shared nativeAd field. Nothing is destroyed on the first load, while the field
        // is still null, or when the holder has no loader.
        adapter.nativeAd?.let { holder.nativeAdLoader?.destroy(it) }
        adapter.nativeAd = ad
        // Clearing first keeps the container down to the one current ad view.
        holder.adsContainer.removeAllViews()
        holder.adsContainer.addView(nativeAdView)
    }
}

/**
 * An image added to the native ad's MediaView keeps its aspect ratio.
 */
class MediaViewHierarchyListener : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
        if (child is ImageView) {
            child.adjustViewBounds = true
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {}
}

/**
 * Video lifecycle callbacks of a native ad with video; the defaults are kept.
 */
class VideoLifecycleListener : VideoController.VideoLifecycleCallbacks()
