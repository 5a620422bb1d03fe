/*
 * Shows the favourites list in a screen with a toolbar and, when the device is online, puts one
 * banner ad under it. The banner network comes from the stored "BannerAndInterstitalAdType"
 * preference, and the ad unit ids come from the preference keys that SplashActivity fills from the
 * database. The Google and AppLovin banner views are kept in fields so the lifecycle overrides can
 * pause, resume or destroy them. The Unity banner is not kept in a field, so those overrides never
 * touch it.
 */
package com.miroro.wishesQuotes.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.miroro.wishesQuotes.App
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.ui.fragments.FavouriteFragment
import com.miroro.wishesQuotes.utils.Constant
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class SecondActivity : AppCompatActivity() {
    /**
     * Set only by showAdmobBannerAd; onPause, onResume and onBackPressed act on it only while it
     * is shown.
     */
    private var mAdView: AdView? = null
    /**
     * Set only by showApplovinBannerAd and released in onDestroy.
     */
    private var maxAdView: MaxAdView? = null
    /**
     * Holds at most one banner, because each show method clears it before adding its own view.
     */
    private var adsContainer: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second)
        prepareLayout()
    }

    /**
     * The fragment is placed before the ad check, so the favourites list appears whether or not an
     * ad can load.
     */
    private fun prepareLayout() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_second)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = "Favourite"
        toolbar.setNavigationOnClickListener { onBackPressed() }
        supportFragmentManager.beginTransaction()
            .replace(R.id.second_frame, FavouriteFragment())
            .commit()
        adsContainer = findViewById(R.id.ads_container)
        // A type that matches none of the three names, including a null preference, shows no
        // banner. For example, "unity" picks the Unity banner.
        if (App.hasNetwork()) {
            val adsType: String? = Constant.getPrefManager().getString("BannerAndInterstitalAdType")
            if (adsType.equals("admob")) {
                showAdmobBannerAd()
            }else if (adsType.equals("applovin")) {
                showApplovinBannerAd()
            }else if (adsType.equals("unity")) {
                showUnityBannerAd()
            }
        } else {
            // The dialog only informs the user; the screen stays and no banner is requested.
            AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage(R.string.internet)
                .setPositiveButton("okk") { dialogInterface: DialogInterface, _: Int -> dialogInterface.cancel() }
                .setIcon(R.drawable.ic_signal)
                .show()
        }
    }

    private fun showUnityBannerAd() {
        // Uses a fixed 320x50 banner size on every device, unlike the AppLovin banner.
        val bannerView = BannerView(this, Constant.getPrefManager().getString("UnityBannerId"), UnityBannerSize(320, 50))
        if (adsContainer != null) {
            adsContainer!!.removeAllViews()
            // The view goes into the container before load is called.
            adsContainer!!.addView(bannerView)
        }
        bannerView.load()
    }

    private fun showAdmobBannerAd() {
        val adView = AdView(this)
        mAdView = adView
        // toString turns the nullable stored id into a non-null String for adUnitId.
        adView.adUnitId = Constant.getPrefManager().getString("AdmobBannerId").toString()
        adView.adSize = AdSize.BANNER
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // The view is added to the container only from onAdLoaded, so a failed load leaves the
        // previous container content in place. After the ad is closed, the same view requests a
        // fresh ad.
        adView.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                adView.visibility = View.VISIBLE
                if (adsContainer != null) {
                    // Clears the container so only this banner is inside it.
                    adsContainer!!.removeAllViews()
                }
                if (adsContainer != null) {
                    adsContainer!!.addView(adView)
                }
            }
        }
    }

    private fun showApplovinBannerAd() {
        val adView = MaxAdView(Constant.getPrefManager().getString("ApplovinBannerId"), this)
        maxAdView = adView
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd) {
            }

            override fun onAdCollapsed(ad: MaxAd) {
            }

            override fun onAdLoaded(ad: MaxAd) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
            }

            override fun onAdHidden(ad: MaxAd) {
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }

        })

        // Stretch to the width of the screen
        val width = ViewGroup.LayoutParams.MATCH_PARENT

        // The height is 90 dp on tablets and 50 dp otherwise, converted to pixels. For example, at
        // density 2.0 a phone banner is 100 px high.
        val heightPx =
            AppLovinSdkUtils.dpToPx(this, if (AppLovinSdkUtils.isTablet(this)) 90 else 50)

        adView.layoutParams = FrameLayout.LayoutParams(width, heightPx, Gravity.TOP)

        // Load the ad
        adView.loadAd()
        adView.visibility = View.VISIBLE
        // Auto refresh keeps reloading new ads into this same view until it is destroyed.
        adView.startAutoRefresh()

        if (adsContainer != null) {
            adsContainer!!.removeAllViews()
        }
        if (adsContainer != null) {
            adsContainer!!.addView(adView)
        }
    }




    /**
     * Only the Google banner is destroyed here, and only if it is on screen. The AppLovin banner
     * is left to onDestroy.
     */
    override fun onBackPressed() {
        if (mAdView != null) {
            if (mAdView!!.isShown) {
                mAdView!!.destroy()
            }
        }
        super.onBackPressed()
        finish()
    }

    /**
     * Pauses the Google banner together with the activity; onResume undoes this.
     */
    override fun onPause() {
        super.onPause()
        if (mAdView != null) {
            if (mAdView!!.isShown) {
                mAdView!!.pause()
            }
        }
    }

    /**
     * Resumes only a shown Google banner, the same condition onPause uses.
     */
    override fun onResume() {
        super.onResume()
        if (mAdView != null) {
            if (mAdView!!.isShown) {
                mAdView!!.resume()
            }
        }
    }

    override fun onDestroy() {
        // Stops the AppLovin banner's auto refresh and lets go of this activity.
        maxAdView?.destroy()
        super.onDestroy()
    }
}
