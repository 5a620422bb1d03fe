/*
 * Shows the user's saved favourites as a vertical list, filled from FavoritesStorage once when the
 * view is created. onCreateView inflates the layout and hands off to initView. Only when
 * App.hasNetwork() is true does initView read the native-ad settings from string resources, wire a
 * WallAdapter to exampleList and call loadFavorites; without a network it shows a dialog and loads
 * nothing. loadFavorites rebuilds exampleList from storage, inserts ad placeholder rows, then
 * switches between showing the list and showing the error views.
 */
package com.miroro.wishesQuotes.ui.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.miroro.wishesQuotes.App
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.adapters.WallAdapter
import com.miroro.wishesQuotes.models.WallItem
import com.miroro.wishesQuotes.sharedPreference.FavoritesStorage
import com.miroro.wishesQuotes.utils.Constant

class FavouriteFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var imageView: ImageView? = null
    private var errorText: TextView? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    private var adapter: WallAdapter? = null
    /**
     * Backing list handed to WallAdapter in initView; loadFavorites refills it in place and then
     * calls notifyDataSetChanged rather than building a new adapter.
     */
    private val exampleList: ArrayList<WallItem> = ArrayList()
    private var viewFragment: View? = null

    private var nativeAdsEnabled = false
    /**
     * Counts favourites since the last ad placeholder; loadFavorites restarts it with the list.
     */
    private var adCounter = 0
    /**
     * Default gap between ad rows. It is replaced from NATIVE_ADS_ITEM_BETWWEN_ADS only when
     * native ads are enabled, and toInt throws if that string is not a whole number.
     */
    private var linesBetweenAds = 8

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewFragment = inflater.inflate(R.layout.fragment_favourite, container, false)
        initView()

        return viewFragment
    }

    private fun initView() {
        // Views are looked up on viewFragment, so this must run after the inflate in onCreateView.
        refreshLayout = viewFragment?.findViewById(R.id.swipeFav)
        recyclerView = viewFragment?.findViewById<RecyclerView>(R.id.recyeler_fav)
        imageView = viewFragment?.findViewById<ImageView>(R.id.error)

        if (App.hasNetwork()) {
            if (resources.getString(R.string.ADMOB_ADS_ENABLED_NATIVE) == "true") {
                nativeAdsEnabled = true
                linesBetweenAds = resources.getString(R.string.NATIVE_ADS_ITEM_BETWWEN_ADS).toInt()
            }

            adapter = WallAdapter(exampleList, requireActivity(), true)
            recyclerView?.setHasFixedSize(true)
            recyclerView?.layoutManager = LinearLayoutManager(activity)
            recyclerView?.adapter = adapter

            errorText = viewFragment?.findViewById(R.id.errortext)

            refreshLayout?.setColorSchemeColors(
                ContextCompat.getColor(
                    requireActivity(), R.color.blue
                ), ContextCompat.getColor(
                    requireActivity(), R.color.green
                ), ContextCompat.getColor(
                    requireActivity(), R.color.purple
                ), ContextCompat.getColor(
                    requireActivity(), R.color.orange
                )
            )

            // Pulling to refresh does not reload favourites; it only hides the spinner again after
            // 2000 ms.
            refreshLayout?.setOnRefreshListener {
                Handler().postDelayed({
                    refreshLayout?.isRefreshing = false
                }, 2000)
            }

            loadFavorites()

        } else {
            AlertDialog.Builder(activity).setTitle("No Internet Connection")
                .setMessage(R.string.internet)
                .setPositiveButton("okk") { dialog, which -> dialog.cancel() }
                .setIcon(R.drawable.ic_signal).show()
        }


    }

     private fun loadFavorites() {
        val favoritesStorage = FavoritesStorage(requireActivity().applicationContext)
             // A null result from storage is treated the same as an empty list.
             val items: List<WallItem> = favoritesStorage.loadFavorites() ?: ArrayList()

        if (!items.isEmpty()) {

            // Cleared first so a repeated load does not append duplicates, and the ad counter
            // restarts with it.
            exampleList.clear()
            adCounter = 0
            val size = items.size
            for (i in 0 until size) {
                val item = items[i]
                // Ad placeholders carry no image.
                exampleList.add(WallItem(item.image, Constant.IMAGE_VIEW_TYPE))
                // Insert a native ad placeholder after every linesBetweenAds items
                if (nativeAdsEnabled) {
                    adCounter++
                    if (adCounter == linesBetweenAds) {
                        adCounter = 0
                        // The counter resets even when the ad type is not admob, and in that case
                        // no row is added.
                        if (resources.getString(R.string.NATIVE_ADS_TYPE) == "admob") {
                            exampleList.add(WallItem(null, Constant.ADMOB_AD_VIEW_TYPE))
                        }
                    }
                }
            }

            imageView?.visibility = View.GONE
            errorText?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()

        } else {
            // With nothing stored, the error image and text are shown instead of the list.
            Log.w("TAG", "loadFavorites: No Wallpapers")
            imageView?.visibility = View.VISIBLE
            errorText?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }
}
