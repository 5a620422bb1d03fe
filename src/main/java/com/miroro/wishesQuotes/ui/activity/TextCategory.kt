/*
 * Shows a two-column grid of text wish categories read from Firebase, with a banner ad, a search
 * box and swipe-to-refresh. onCreate first checks for a network; when offline it only shows a
 * dialog and sets up nothing else. When online it picks a banner network from a saved preference,
 * shows a blocking progress dialog, prepares the grid and starts LoadData. LoadData's Firebase
 * callback fills exampleList, builds the adapter, dismisses the dialog and stops the refresh
 * spinner. A refresh clears the list and runs LoadData again, and search text goes to the
 * adapter's filter once an adapter exists.
 */
package com.miroro.wishesQuotes.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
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
import com.miroro.wishesQuotes.App
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.adapters.CategoryAdapter
import com.miroro.wishesQuotes.models.CategoryItem
import com.miroro.wishesQuotes.utils.Constant
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

import dmax.dialog.SpotsDialog

import java.lang.ref.WeakReference

class TextCategory : AppCompatActivity() {
    /**
     * Only showAdmobBannerAd sets this, and the pause, resume and back-press hooks key off it.
     */
    private var mAdView: AdView?=null
    /**
     * Holds the AppLovin banner so onDestroy can reach it; it stays null when another network or
     * none is chosen.
     */
    private var maxAdView: MaxAdView?=null
    /**
     * Assigned only on the online branch of onCreate, and only code reached from that branch reads
     * it; LoadData appends to it, a refresh clears it, and each adapter is built over this same
     * list.
     */
    lateinit var exampleList:MutableList<CategoryItem>
    var recyclerView: RecyclerView? = null
    /**
     * Null until the first Firebase load finishes, so the search listener and the refresh handler
     * check it before use.
     */
    var adapter: CategoryAdapter? = null
    var progressDialog: AlertDialog? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var adsContainer:LinearLayout?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_category)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_text_cat)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.app_name)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        adsContainer=findViewById(R.id.ads_container)
        // Offline, none of the list, adapter, refresh or ad setup below runs, so the screen stays
        // empty apart from the dialog.
        if (App.hasNetwork()) {

            refreshLayout = findViewById(R.id.swipeTextCategory)
            // Any stored value other than these three leaves the ad container empty.
            val bannerAndInterstitalAdType= Constant.getPrefManager().getString("BannerAndInterstitalAdType")
            if (bannerAndInterstitalAdType.equals("admob")){
                showAdmobBannerAd()
            }else if(bannerAndInterstitalAdType.equals("applovin")){
                showApplovinBannerAd()
            } else if(bannerAndInterstitalAdType.equals("unity")){
                showUnityBannerAd()
            }

            // Not cancelable, so it blocks the screen until LoadData's success or failure callback
            // dismisses it.
            progressDialog= SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.Custom)
                .setCancelable(false)
                .setMessage("Please Wait...").build()
            progressDialog!!.show()
            // Must exist before LoadData starts, because its callback appends to this list.
            exampleList = ArrayList<CategoryItem>()
            recyclerView = findViewById<RecyclerView>(R.id.recyler_cat)
            if (recyclerView != null) {
                recyclerView!!.setHasFixedSize(true)
                recyclerView!!.setLayoutManager(GridLayoutManager(this, 2))
            }
            // Inside the refresh lambda below, this still refers to the activity, because a lambda
            // has no receiver of its own.
            LoadData(this).execute()

            if (refreshLayout != null) {
                refreshLayout!!.setColorSchemeColors(
                    ContextCompat.getColor(this, R.color.blue),
                    ContextCompat.getColor(this, R.color.green),
                    ContextCompat.getColor(this, R.color.purple),
                    ContextCompat.getColor(this, R.color.orange)
                )
                refreshLayout!!.setOnRefreshListener {
                    // Clearing first keeps a reload from duplicating entries, and the notify
                    // empties the grid while the new data loads.
                    exampleList.clear()
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                    LoadData(this).execute()
                }
            }

        } else {
            // The OK button only closes the dialog; the activity stays open with nothing loaded.
            AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage(R.string.internet)
                .setPositiveButton("okk"){ dialog: DialogInterface, which: Int ->  dialog.cancel() }
                .setIcon(R.drawable.ic_signal)
                .show()
        }
    }
    private fun showAdmobBannerAd(){
        val adView = AdView(this)
        mAdView = adView
        adView.adUnitId = Constant.getPrefManager().getString("AdmobBannerId").toString()
        adView.setAdSize(AdSize.BANNER)
        val adRequest = AdRequest.Builder().build()
        // A load failure has no handler here, so the container stays empty.
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            // Requests a fresh ad on the same view whenever the ad is closed.
            override fun onAdClosed() {
                super.onAdClosed()
                val adRequest =
                    AdRequest.Builder().build()
                adView.loadAd(adRequest)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                adView.setVisibility(View.VISIBLE)
                // The banner joins the container only after it has loaded, replacing whatever was
                // there.
                if (adsContainer != null) {
                    adsContainer!!.removeAllViews()
                }
                if (adsContainer!=null) {
                    adsContainer!!.addView(adView)
                }
            }
        }
    }

    private fun showApplovinBannerAd(){
        val adView = MaxAdView(Constant.getPrefManager().getString("ApplovinBannerId"), this)
        maxAdView = adView
        // Every callback is empty, so load failures leave the banner blank without any other
        // action.
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
            override fun onAdLoaded(ad: MaxAd) {}
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {}
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        })
        val isTablet = AppLovinSdkUtils.isTablet(this)
        // A height of 90 dp on tablets and 50 dp otherwise is converted to pixels; at a density of
        // 2.0, 50 dp becomes 100 px.
        val heightPx = AppLovinSdkUtils.dpToPx(this, if (isTablet) 90 else 50)
        adView.setLayoutParams( FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.TOP))

        adView.loadAd()
        adView.setVisibility(View.VISIBLE)
        // The banner reloads on its own timer, and onDestroy stops it through maxAdView.
        adView.startAutoRefresh()

        if(adsContainer != null) {
            adsContainer!!.removeAllViews()
        }
        if(adsContainer != null) {
            adsContainer!!.addView(adView)
        }
    }

    private fun showUnityBannerAd() {
        // Fixed at 320 by 50; the view is added to the container before loading, so it takes its
        // slot even if no ad arrives.
        val bannerView = BannerView(this, Constant.getPrefManager().getString("UnityBannerId"), UnityBannerSize(320, 50))
        if (adsContainer != null) {
            adsContainer!!.removeAllViews()
            adsContainer!!.addView(bannerView)
        }
        bannerView.load()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_view, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // Reaches the SearchView's inner text field so its text colour, hint and background can be
        // restyled.
        val searchEditText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.black))
        val resource = searchEditText.resources
        searchEditText.hint = resource.getString(R.string.search)
        searchEditText.background = ContextCompat.getDrawable(this, R.drawable.search_view_background)
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.black))
        // The keyboard shows a Done action instead of a search action.
        searchView.imeOptions = EditorInfo.IME_ACTION_DONE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false lets the SearchView handle submission itself; filtering already
                // happens as the user types.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters on each change; before the first load finishes there is no adapter, so
                // typing has no effect.
                if (adapter != null) {
                    if (adapter!!.getFilter() != null) {
                        adapter!!.getFilter().filter(newText)
                    }
                }
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Opens SecondActivity; the Up button is handled by the toolbar listener in onCreate, not
        // here.
        if (id == R.id.action_fav) {
            startActivity(Intent(this, SecondActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    // Loads the text wish categories from the Firebase "TextWishes" node into the list.
    private class LoadData(activity: TextCategory) :
        AsyncTask<Void?, Void?, Void?>() {
        /**
         * Holds the activity weakly, and doInBackground reads it once.
         */
        private val weakReference: WeakReference<TextCategory>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * Registering the listener returns at once, so this method ends before any data arrives;
         * all list and UI work happens in the callbacks.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val myActivity = weakReference.get()
            // When the activity is gone or closing, no listener is registered, so the dialog and
            // spinner are left as they are.
            if (myActivity == null || myActivity.isFinishing) {
                return null
            }
            Constant.dataBaseReference.child("TextWishes")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Each child adds one item; a missing name or logo field gives a null
                        // value for that part of the item.
                        for (postSnapshot in snapshot.children) {
                            val apiName = postSnapshot.child("name").getValue(String::class.java)
                            val imageUrl = postSnapshot.child("logo").getValue(String::class.java)
                            myActivity.exampleList.add(CategoryItem(apiName, imageUrl, Constant.TEXT_VIEW_TYPE))
                        }
                        // Each load builds a new adapter over the same list and attaches it to the
                        // grid.
                        myActivity.adapter = CategoryAdapter(myActivity.exampleList, myActivity)
                        if (myActivity.recyclerView != null) {
                            myActivity.recyclerView!!.adapter = myActivity.adapter
                        }
                        if (myActivity.adapter != null) {
                            myActivity.adapter!!.notifyDataSetChanged()
                        }
                        if (myActivity.progressDialog != null) {
                            myActivity.progressDialog!!.dismiss()
                        }
                        if (myActivity.refreshLayout != null) {
                            myActivity.refreshLayout!!.isRefreshing = false
                        }
                    }

                    // On failure the list keeps what it had, which after a refresh is nothing, and
                    // the error message is shown.
                    override fun onCancelled(error: DatabaseError) {
                        if (myActivity.progressDialog != null) {
                            myActivity.progressDialog!!.dismiss()
                        }
                        if (myActivity.refreshLayout != null) {
                            myActivity.refreshLayout!!.isRefreshing = false
                        }
                        Toast.makeText(myActivity, "" + error.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
            return null
        }
    }

    override fun onBackPressed() {
        // mAdView is only set for the AdMob banner, so these lifecycle calls do nothing for
        // AppLovin or Unity. The AppLovin banner is destroyed in onDestroy.
        if (mAdView!=null) {
            // isShown is false for an AdMob banner that never loaded, because it was never added
            // to the container, so such a view is not destroyed.
            if (mAdView!!.isShown()) {
                mAdView!!.destroy()
            }
        }
        super.onBackPressed()
        // finish after super.onBackPressed makes sure the activity closes.
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Pausing only applies to the AdMob banner, and only while it is on screen.
        if (mAdView!=null) {
            if (mAdView!!.isShown()) {
                mAdView!!.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the AdMob banner under the same on-screen condition used in onPause.
        if (mAdView!=null) {
            if (mAdView!!.isShown()) {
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
