/*
 * Lists the entries of one named item from a Firebase Realtime Database node, with images and text
 * as separate row types, and shows one banner ad from a provider chosen by a stored preference.
 * onCreate does the setup only when hasNetwork reports a connection. It picks the banner, reads
 * the native-ad spacing from string resources, shows a blocking progress dialog and starts
 * LoadData. LoadData holds the activity weakly and registers a one-shot listener on
 * dataBaseReference.child(node). That listener appends rows to the activity's shared list, then
 * notifies the adapter and dismisses the dialog. Pull to refresh clears the list and the ad
 * counter before loading again.
 */
package com.miroro.wishesQuotes.ui.activity

import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.miroro.wishesQuotes.App.Companion.hasNetwork
import com.miroro.wishesQuotes.App.Companion.isValid
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.adapters.WallAdapter
import com.miroro.wishesQuotes.models.WallItem
import com.miroro.wishesQuotes.utils.Constant
import com.miroro.wishesQuotes.utils.Constant.dataBaseReference
import com.miroro.wishesQuotes.utils.Constant.getPrefManager
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import dmax.dialog.SpotsDialog
import java.lang.ref.WeakReference

open class TextActivity : AppCompatActivity() {

    // The database node whose entries this screen lists; WallActivity reads "Category".
    protected open val node = "TextWishes"
    /**
     * Read from the "Name" intent extra; LoadData keeps only database entries whose "name" child
     * equals it, and it becomes the toolbar title.
     */
    var name: String? = null
    var refreshLayout: SwipeRefreshLayout? = null
    /**
     * The adapter is built over this same list object, so rows LoadData appends appear once
     * notifyDataSetChanged runs.
     */
    val list: MutableList<WallItem> = ArrayList()
    var adapter: WallAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Both native-ad fields are read by LoadData on the activity it references, not copied into
     * the task.
     */
    var nativeAdsEnabled = false
    var adCounter = 0
    private var mAdView: AdView? = null
    private var maxAdView: MaxAdView? = null
    /**
     * Used only when nativeAdsEnabled; a value of 0 or below is never equalled by adCounter, which
     * is at least 1 after its increment, so no ad rows are added.
     */
    var linesBetweenAds = 8
    var progressDialog: AlertDialog? = null
    var adsContainer: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_text)


        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adsContainer = findViewById(R.id.ads_container)

        // Without a connection, refreshLayout, adapter and recyclerView stay null and no data is
        // loaded; only the alert is shown.
        if (hasNetwork()){
            refreshLayout = findViewById(R.id.swipeText)
            // Any value other than the three handled here, including a missing one, leaves
            // adsContainer empty.
            val bannerAndInterstitalAdType = getPrefManager().getString("BannerAndInterstitalAdType")
            if (bannerAndInterstitalAdType.equals("admob")) {
                showAdmobBannerAd()
            } else if (bannerAndInterstitalAdType.equals("applovin")) {
                showApplovinBannerAd()
            } else if (bannerAndInterstitalAdType.equals("unity")) {
                showUnityBannerAd()
            }

            if (resources.getString(R.string.ADMOB_ADS_ENABLED_NATIVE) == "true") {
                nativeAdsEnabled = true
                // toInt throws NumberFormatException if the resource is not a whole number.
                linesBetweenAds = resources.getString(R.string.NATIVE_ADS_ITEM_BETWWEN_ADS).toInt()
            }

            name = intent.getStringExtra("Name")
            progressDialog = SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.Custom)
                .setCancelable(false)
                .setMessage("Please Wait...")
                .build()
            // Not cancelable. It stays up until the entries load or the query is cancelled.
            progressDialog!!.show()
            adapter = WallAdapter(list, this)
            recyclerView = findViewById(R.id.TextRecyler)
            recyclerView?.setHasFixedSize(true)
            recyclerView?.layoutManager = LinearLayoutManager(this)
            recyclerView?.adapter = adapter
            // Registered before the refresh listener, so the first load always comes from this
            // call.
            LoadData(this).execute()

            refreshLayout?.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.blue),
                ContextCompat.getColor(this, R.color.green),
                ContextCompat.getColor(this, R.color.purple),
                ContextCompat.getColor(this, R.color.orange)
            )
            // LoadData only appends, so clearing first keeps a refresh from duplicating rows, and
            // resetting adCounter restarts the ad spacing from the first item.
            refreshLayout?.setOnRefreshListener {
                list.clear()
                adCounter = 0
                adapter?.notifyDataSetChanged()
                LoadData(this@TextActivity).execute()
            }
        }else{
            AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage(R.string.internet)
                .setPositiveButton("okk") { dialog, which -> dialog.cancel() }
                .setIcon(R.drawable.ic_signal)
                .show()
        }




        // Runs on both paths; without a connection name was never read, so the title is set to
        // null.
        supportActionBar?.title = name
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
    /**
     * The banner is put into adsContainer only after it loads, replacing anything already there. A
     * closed ad triggers a fresh request on the same view.
     */
    private fun showAdmobBannerAd(){
        mAdView = AdView(this)
        mAdView!!.adUnitId = getPrefManager().getString("AdmobBannerId").toString()
        mAdView!!.adSize = AdSize.BANNER
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        // A non-null local for the listener to capture, so the callbacks do not read the mutable
        // mAdView field.
        val finalMAdView = mAdView!!
        mAdView!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                finalMAdView.visibility = View.VISIBLE
                adsContainer?.removeAllViews()
                adsContainer?.addView(finalMAdView)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                finalMAdView.loadAd(AdRequest.Builder().build())

            }
        }
    }
    /**
     * Unlike the AdMob banner, this view is added to the container at once and refreshes itself.
     * Every listener callback is empty, so load failures leave the empty view in place.
     */
    private fun showApplovinBannerAd(){
        val adView: MaxAdView =
            MaxAdView(getPrefManager().getString("ApplovinBannerId"), this)
        // Kept in a field only so onDestroy can destroy it.
        maxAdView = adView
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {}
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {}
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
        })

        val isTablet = AppLovinSdkUtils.isTablet(this)
        // 90 dp tall on tablets, 50 dp on phones, as wide as the parent.
        val heightPx = AppLovinSdkUtils.dpToPx(this, if (isTablet) 90 else 50)
        adView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.TOP)
        adView.loadAd()
        adView.visibility = View.VISIBLE
        adView.startAutoRefresh()
        adsContainer?.removeAllViews()
        adsContainer?.addView(adView)
    }
    /**
     * A fixed 320 by 50 banner, added to the container before load is called; no listener is set.
     */
    private fun showUnityBannerAd(){
        val bottomBanner = BannerView(this, getPrefManager().getString("UnityBannerId"), UnityBannerSize(320, 50))
        adsContainer?.removeAllViews()
        adsContainer?.addView(bottomBanner)
        bottomBanner.load()
    }

    /**
     * doInBackground only registers the database listener and returns at once. The rows are filled
     * later in the listener's callbacks, which the Firebase client delivers on the main thread, so
     * the adapter and views are touched there.
     */
    class LoadData(activity: TextActivity) :
        AsyncTask<Void?, Void?, Void?>() {
        private val weakReference: WeakReference<TextActivity>
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            // If the activity is gone or finishing, no listener is registered and nothing is
            // loaded. Past this check the listener holds a strong reference to the activity until
            // it fires.
            val activity = weakReference.get()
            if (activity == null || activity.isFinishing) {
                return null
            }
            dataBaseReference
                .child(activity.node)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // Every matching entry is read, so two entries with the same name both
                        // append their values in snapshot order.
                        for (data in dataSnapshot.children) {
                            // Compares Any? with String?, so a null name matches entries that have
                            // no "name" child.
                            if (data.child("name").value == activity.name) {
                                // Each child value becomes one row; its string form decides the
                                // row type below.
                                for (item in data.child("image").children) {
                                    Log.w("ITEM_VALUE", "" + item.value)
                                    // An image row when isValid accepts the value, a text row
                                    // otherwise.
                                    if (isValid("" + item.value)) {
                                        activity.list.add(WallItem("" + item.value, Constant.IMAGE_VIEW_TYPE))
                                    } else {
                                        activity.list.add(WallItem("" + item.value, Constant.TEXT_VIEW_TYPE))
                                    }
                                    // Insert a native ad entry after every linesBetweenAds items
                                    if (activity.nativeAdsEnabled) {
                                        // The counter lives on the activity; a refresh resets
                                        // it. With linesBetweenAds 8, 20 items give ad slots
                                        // after the 8th and 16th, for 22 rows.
                                        activity.adCounter++
                                        if (activity.adCounter == activity.linesBetweenAds) {
                                            activity.adCounter = 0
                                            // With any other NATIVE_ADS_TYPE the counter still
                                            // resets but no ad row is added. The ad row carries
                                            // the current item's value.
                                            if (activity.resources.getString(R.string.NATIVE_ADS_TYPE) == "admob") {
                                                activity.list.add(
                                                    WallItem("" + item.value, Constant.ADMOB_AD_VIEW_TYPE)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Runs once every entry is read, even when none matched.
                        activity.refreshLayout?.isRefreshing = false
                        activity.adapter?.notifyDataSetChanged()
                        activity.progressDialog?.dismiss()
                    }

                    // On failure the list is left as it was and the adapter is not notified; only
                    // the spinner and dialog are cleared.
                    override fun onCancelled(databaseError: DatabaseError) {
                        activity.refreshLayout?.isRefreshing = false
                        activity.progressDialog?.dismiss()
                    }
                })
            return null
        }

        /**
         * The weak reference lets a finished activity be collected if the task has not yet
         * started.
         */
        init {
            weakReference = WeakReference(activity)
        }
    }
    /**
     * isShown is false until the AdMob banner has loaded and been added, so an unloaded banner is
     * not destroyed here.
     */
    override fun onBackPressed() {

        // Only the AdMob banner is kept in mAdView. The AppLovin banner is destroyed in onDestroy;
        // the Unity banner is a local and is not destroyed, paused or resumed here.
        if (mAdView != null && mAdView!!.isShown) {
            mAdView!!.destroy()
        }
        super.onBackPressed()
        // Ends the activity even where the call above does not.
        finish()
    }

    /**
     * Only a banner that is attached and visible is paused; the same check in onResume means a
     * banner shown after a pause is resumed but was never paused.
     */
    override fun onPause() {
        super.onPause()
        if (mAdView != null && mAdView!!.isShown) {
            mAdView!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mAdView != null && mAdView!!.isShown) {
            mAdView!!.resume()
        }
    }

    override fun onDestroy() {
        // Stops the AppLovin banner's auto refresh and lets go of this activity.
        maxAdView?.destroy()
        super.onDestroy()
    }


}
