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
class AdmobTextCallback(
    private val adapter: WallAdapter,
    private val shareType: ShareType,
    private val text: String?
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        adapter.shareTextAfterShowingAd(shareType, text)
        adapter.loadAdmobInterstitalAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        onAdDismissedFullScreenContent()
    }
}

class AdmobImageCallback(
    private val adapter: WallAdapter,
    private val bitmap: Bitmap?,
    private val shareType: ShareType,
    private val position: Int
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        adapter.shareImageAfterShowingAd(bitmap, shareType, position)
        adapter.loadAdmobInterstitalAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        onAdDismissedFullScreenContent()
    }
}

class UnityTextShowListener(
    private val adapter: WallAdapter,
    private val shareType: ShareType,
    private val text: String?
) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        onUnityAdsShowComplete(placementId, UnityAds.UnityAdsShowCompletionState.SKIPPED)
    }

    override fun onUnityAdsShowStart(placementId: String) {}

    override fun onUnityAdsShowClick(placementId: String) {}

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        adapter.shareTextAfterShowingAd(shareType, text)
        adapter.loadUnityInterstitalAd()
    }
}

class UnityImageShowListener(
    private val adapter: WallAdapter,
    private val bitmap: Bitmap?,
    private val shareType: ShareType,
    private val position: Int
) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        onUnityAdsShowComplete(placementId, UnityAds.UnityAdsShowCompletionState.SKIPPED)
    }

    override fun onUnityAdsShowStart(placementId: String) {}

    override fun onUnityAdsShowClick(placementId: String) {}

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        adapter.shareImageAfterShowingAd(bitmap, shareType, position)
        adapter.loadUnityInterstitalAd()
    }
}

class ApplovinTextAdListener(
    private val adapter: WallAdapter,
    private val shareType: ShareType,
    private val text: String?
) : MaxAdListener {
    override fun onAdHidden(ad: MaxAd) {
        adapter.shareTextAfterShowingAd(shareType, text)
        adapter.loadApplovinInterstitialAd()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        onAdHidden(ad)
    }

    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
}

class ApplovinImageAdListener(
    private val adapter: WallAdapter,
    private val bitmap: Bitmap?,
    private val shareType: ShareType,
    private val position: Int
) : MaxAdListener {
    override fun onAdHidden(ad: MaxAd) {
        adapter.shareImageAfterShowingAd(bitmap, shareType, position)
        adapter.loadApplovinInterstitialAd()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        onAdHidden(ad)
    }

    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
}

/**
 * Shows a loaded AppLovin native ad in its row, destroying the ad it replaces.
 */
class ApplovinNativeAdListener(
    private val adapter: WallAdapter,
    private val holder: WallAdapter.ApplovinNativeHolder
) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        adapter.nativeAd?.let { holder.nativeAdLoader?.destroy(it) }
        adapter.nativeAd = ad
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
