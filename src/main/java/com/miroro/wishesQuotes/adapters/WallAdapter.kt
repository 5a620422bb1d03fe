/*
 * Binds a list of WallItem rows to three kinds of RecyclerView rows: picture rows loaded with
 * Picasso, text-wish rows, and native-ad rows filled by the AdMob or AppLovin SDK as the
 * NativeAdType preference selects. Every share, copy and download click first asks whether an
 * interstitial is ready on the network named by the BannerAndInterstitalAdType preference. If none
 * is ready, a load starts and the action runs at once. If one is ready and
 * checkAdShowingTimeComplete allows it, the ad is shown with a listener object that carries this
 * adapter and the pending action, and shareTextAfterShowingAd or shareImageAfterShowingAd map that
 * action back to code. Favorites live in FavoritesStorage and are matched by the item's image
 * string, downloads run in DownloadTask through a weak reference to this adapter, and the loaded
 * AdMob and AppLovin interstitials sit in the companion object.
 */
package com.miroro.wishesQuotes.adapters

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.PowerManager
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.models.WallItem
import com.miroro.wishesQuotes.sharedPreference.FavoritesStorage
import com.miroro.wishesQuotes.sharedPreference.PrefManager
import com.miroro.wishesQuotes.utils.Constant
import com.miroro.wishesQuotes.utils.ShareType
import com.squareup.picasso.Picasso
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Shows image, text and native-ad rows from wallList. Image and text rows carry share buttons,
 * image rows also download and favorite, and text rows copy. An interstitial may be shown before
 * an action, limited by a stored time interval.
 */
class WallAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An Activity rather than a plain Context, because it is used for dialogs, startActivity
     * calls, clipboard and inflater lookups, and the interstitial show calls that take an
     * Activity. DownloadTask reaches it through its weak reference to the adapter.
     */
    private val context: Activity
    /**
     * Each download click creates a new dialog and stores it here. DownloadTask shows it in
     * onPreExecute, updates it in onProgressUpdate and dismisses it in onPostExecute, always
     * looking it up through the adapter, so a newer click replaces the dialog that an older task
     * would touch.
     */
    var mProgressDialog: ProgressDialog? = null
    /**
     * Holds only the most recently started task; the dialog's Cancel button cancels whichever task
     * is stored here at the moment it is pressed.
     */
    var downloadTask: DownloadTask? = null
    /**
     * True when the list shows saved favorites. Un-favoriting a row then also removes it from
     * wallList, which requires wallList to be a MutableList at runtime.
     */
    private var favorites = false
    /**
     * Set while an AdMob interstitial load is in flight, so repeated clicks start at most one load
     * at a time; both the loaded and the failed callbacks clear it.
     */
    private var isAdmobAdLoading: Boolean = false
    /**
     * Reset to false when a Unity load starts and set true only by its loaded callback;
     * isInterstitalAdLoaded returns it directly when Unity is the selected network.
     */
    private var isUnityInterstitalAdLoaded: Boolean = false

    /**
     * Indexed by adapter position for the view type, the content and every click action. For text
     * rows the item's image field holds the wish text itself, not a URL.
     */
    private var wallList: List<WallItem>

    /**
     * Leaves favorites false, so un-favoriting only changes storage and the heart icon and never
     * removes the row.
     */
    constructor(wallList: List<WallItem>, context: Activity) {
        this.wallList = wallList
        this.context = context
    }

    /**
     * Pass favorites = true for a list of saved favorites; the list object must then accept
     * removeAt.
     */
    constructor(wallList: List<WallItem>, context: Activity, favorites: Boolean) {
        this.wallList = wallList
        this.context = context
        this.favorites = favorites
    }

    override fun getItemCount(): Int {
        return wallList.size
    }

    /**
     * Inflates one layout per view type. For native-ad rows the NativeAdType preference is read
     * here, so a holder's kind is fixed when it is created, and onBindViewHolder checks the
     * holder's class before loading into it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder

        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than an image row, a native ad or a text row falls back to the
        // image layout.
        when (viewType) {
            Constant.IMAGE_VIEW_TYPE -> {
                val v = inflater.inflate(R.layout.custom_image, parent, false)
                viewHolder = ImageViewHolder(v)
            }
            Constant.ADMOB_AD_VIEW_TYPE -> {
                // Only the exact strings admob and applovin are told apart; any other value gets
                // the AdMob layout and holder.
                when (Constant.getPrefManager().getString("NativeAdType")) {
                    "admob" -> {
                        val v = inflater.inflate(R.layout.item_admob_native_ads, parent, false)
                        viewHolder = AdmobNativeHolder(v)
                    }
                    "applovin" -> {
                        val v =
                            inflater.inflate(R.layout.applovin_ad_layout, parent, false)
                        viewHolder = ApplovinNativeHolder(v)
                    }
                    else -> {
                        val v = inflater.inflate(R.layout.item_admob_native_ads, parent, false)
                        viewHolder = AdmobNativeHolder(v)
                    }
                }
            }

            Constant.TEXT_VIEW_TYPE -> {
                val v = inflater.inflate(R.layout.custom_text_layout, parent, false)
                viewHolder = TextHolder(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.custom_image, parent, false)
                viewHolder = ImageViewHolder(v)
            }
        }
        return viewHolder
    }

    /**
     * Returns the item's stored viewType unchanged. A value that is none of the three known types
     * gets the image layout in onCreateViewHolder but is not bound in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return wallList[position].viewType
    }

    /**
     * Branches on the item's view type again rather than on the holder's class. Every click
     * listener set here captures position as it was at bind time and uses that index into wallList
     * until the row is bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = wallList[position].viewType
        if (viewType != Constant.IMAGE_VIEW_TYPE) {
            if (viewType != Constant.ADMOB_AD_VIEW_TYPE) {
                if (viewType == Constant.TEXT_VIEW_TYPE) {
                    // The cast holds because onCreateViewHolder creates a TextHolder for
                    // TEXT_VIEW_TYPE.
                    holder as TextHolder
                    holder.wishes.text = wallList[position].image

                    // Each text-row button follows the same three-way choice. With no interstitial
                    // ready, a load is started and the action runs at once. With one ready and the
                    // interval elapsed, showAdForText shows it and carries the share type and text
                    // along. With one ready but the interval not yet elapsed, the action runs
                    // without an ad and the ready ad is kept for a later click. For example, a
                    // copy click while an AdMob ad is ready but the last ad was too recent copies
                    // the text immediately.
                    holder.copy.setOnClickListener {
                        if (!isInterstitalAdLoaded()) {
                            loadInterstitalAd()
                            copyTextWishToClipBoard(wallList[position].image)
                        } else {
                            if (checkAdShowingTimeComplete()) {
                                showAdForText(ShareType.CLIPBOARD, wallList[position].image)
                            } else {
                                copyTextWishToClipBoard(wallList[position].image)
                            }
                        }
                    }


                    // Same choice as copy, using ShareType.SHARE and the system chooser.
                    holder.share.setOnClickListener {
                        if (!isInterstitalAdLoaded()) {
                            loadInterstitalAd()
                            shareTextOnEveryWhere(wallList[position].image)
                        } else {
                            if (checkAdShowingTimeComplete()) {
                                showAdForText(ShareType.SHARE, wallList[position].image)
                            } else {
                                shareTextOnEveryWhere(wallList[position].image)
                            }
                        }
                    }

                    holder.twitter.setOnClickListener {
                        if (!isInterstitalAdLoaded()) {
                            loadInterstitalAd()
                            shareTextOnTwitter(wallList[position].image)
                        } else {
                            if (checkAdShowingTimeComplete()) {
                                showAdForText(ShareType.TWITTER, wallList[position].image)
                            } else {
                                shareTextOnTwitter(wallList[position].image)
                            }
                        }

                    }


                    holder.insta.setOnClickListener {
                        if (!isInterstitalAdLoaded()) {
                            loadInterstitalAd()
                            shareTextOnInstaGram(wallList[position].image)
                        } else {
                            if (checkAdShowingTimeComplete()) {
                                showAdForText(ShareType.INSTAGRAM, wallList[position].image)
                            } else {
                                shareTextOnInstaGram(wallList[position].image)
                            }
                        }

                    }



                    holder.whats.setOnClickListener {
                        if (!isInterstitalAdLoaded()) {
                            loadInterstitalAd()
                            shareTextOnWhatsapp(wallList[position].image)
                        } else {
                            if (checkAdShowingTimeComplete()) {
                                showAdForText(ShareType.WHATSAPP, wallList[position].image)
                            } else {
                                shareTextOnWhatsapp(wallList[position].image)
                            }
                        }

                    }


                    holder.face.setOnClickListener {
                        if (!isInterstitalAdLoaded()) {
                            loadInterstitalAd()
                            shareTextOnFacebook(wallList[position].image)
                        } else {
                            if (checkAdShowingTimeComplete()) {
                                showAdForText(ShareType.FACEBOOK, wallList[position].image)
                            } else {
                                shareTextOnFacebook(wallList[position].image)
                            }
                        }

                    }



                }
            } else {
                // Native-ad rows carry no item content. Each bind asks the holder's own loader for
                // a new ad, chosen by the same NativeAdType preference that was read when the
                // holder was created.
                when (Constant.getPrefManager().getString("NativeAdType")) {
                    "admob" -> {
                        if (holder is AdmobNativeHolder) {
                            // FacebookExtras with setNativeBanner(true) is attached through the
                            // request's network extras bundle for the Facebook mediation adapter,
                            // asking that network for its native banner format.
                            val extras =
                                FacebookExtras()
                                    .setNativeBanner(true)
                                    .build()

                            val request =
                                AdRequest.Builder()
                                    .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
                                    .build()
                            // Requests one ad per bind. The result arrives later in the
                            // forNativeAd callback set up in AdmobNativeHolder, which swaps the ad
                            // into the row.
                            holder.adLoader.loadAds(request, 1)
                        }
                    }

                    "applovin" -> {
                        if (holder is ApplovinNativeHolder) {
                            // Loads into the MaxNativeAdView that the holder built once in its
                            // init; the outcome goes to the listener registered there.
                            holder.nativeAdLoader?.loadAd(holder.nativeAdView)
                        }
                    }

                    else -> {
                        // For any other preference value the holder may be of either class, so
                        // both are checked and the matching loader is used.
                        if (holder is AdmobNativeHolder) {
                            val extras =
                                FacebookExtras()
                                    .setNativeBanner(true)
                                    .build()

                            val request =
                                AdRequest.Builder()
                                    .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
                                    .build()
                            holder.adLoader.loadAds(request, 1)
                        } else if (holder is ApplovinNativeHolder) {
                            holder.nativeAdLoader?.loadAd(holder.nativeAdView)
                        }
                    }
                }

            }
        } else {
            // Picasso loads the item's URL into the row's ImageView and shows a placeholder until
            // the image arrives; the callback object is given this holder.
            holder as ImageViewHolder
            val imageCallback = ImageCallback(holder)
            Picasso.get()
                .load(wallList[position].image)
                .placeholder(R.drawable.placeholderimage)
                .into(holder.imageView, imageCallback)


            // Reads the whole stored favorites list on every bind and matches on the image string
            // only, so the heart reflects storage even for rows recycled from other positions. A
            // null stored list counts as empty, which means no match.
            val storage = FavoritesStorage(context.applicationContext)
            val loadList: List<WallItem> = storage.loadFavorites() ?: ArrayList()
            var found = false
            for (i in loadList.indices) {
                if (loadList[i].image == wallList[position].image) {
                    found = true
                }
            }
            if (found) {
                holder.favourite.setImageResource(R.drawable.ic_favorite_done)
            } else {
                holder.favourite.setImageResource(R.drawable.ic_favorite)
            }

            holder.face.setOnClickListener {
                if (!isInterstitalAdLoaded()) {
                    loadInterstitalAd()
                    // The bitmap comes from what the ImageView currently shows, so the shared
                    // image is the one on screen and not a fresh download of the URL; the cast
                    // expects that drawable to be a BitmapDrawable.
                    val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                    shareImageOnFacebook(bitmap)
                } else {
                    if (checkAdShowingTimeComplete()) {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        showAdForImage(bitmap, ShareType.FACEBOOK, position)
                    } else {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        shareImageOnFacebook(bitmap)
                    }
                }


            }



            holder.twitter.setOnClickListener {
                if (!isInterstitalAdLoaded()) {
                    loadInterstitalAd()
                    val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                    shareImageOnTwitter(bitmap)
                } else {
                    if (checkAdShowingTimeComplete()) {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        showAdForImage(bitmap, ShareType.TWITTER, position)
                    } else {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        shareImageOnTwitter(bitmap)
                    }
                }

            }

            holder.insta.setOnClickListener {

                if (!isInterstitalAdLoaded()) {
                    loadInterstitalAd()
                    val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                    shareImageOnInstaGram(bitmap)
                } else {
                    if (checkAdShowingTimeComplete()) {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        showAdForImage(bitmap, ShareType.INSTAGRAM, position)
                    } else {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        shareImageOnInstaGram(bitmap)
                    }
                }

            }


            holder.whats.setOnClickListener {
                if (!isInterstitalAdLoaded()) {
                    loadInterstitalAd()
                    val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                    shareImageOnWhatsapp(bitmap)
                } else {
                    if (checkAdShowingTimeComplete()) {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        showAdForImage(bitmap, ShareType.WHATSAPP, position)
                    } else {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        shareImageOnWhatsapp(bitmap)
                    }
                }

            }


           // Toggles this row's favorite state against storage, not against the icon. Storage is
           // reloaded on each click, so changes stored since the bind are taken into account.
           holder.favourite.setOnClickListener {

                val storage = FavoritesStorage(context.applicationContext)
                try {
                    val storedFavorites: List<WallItem> = storage.loadFavorites() ?: ArrayList()
                    var loadList: MutableList<WallItem>
                    var found = false

                    for (i in storedFavorites.indices) {
                        if (storedFavorites[i].image == wallList[position].image) {
                            found = true
                        }
                    }
                    // Un-favoriting rebuilds the list without every entry whose image matches, so
                    // duplicates are removed too. Example: stored [A, B, A] with this row A gives
                    // [B].
                    if (found) {
                        val updatedList: MutableList<WallItem> = ArrayList<WallItem>()
                        for (i in storedFavorites.indices) {
                            if (storedFavorites[i].image != wallList[position].image) {
                                updatedList.add(storedFavorites[i])
                            }
                        }


                        // On the favorites screen the row itself is removed. notifyItemRemoved
                        // animates the removal, and the notifyDataSetChanged after it rebinds the
                        // remaining rows so their click listeners capture their new positions.
                        if (favorites) {
                            (wallList as MutableList<WallItem>).removeAt(position)
                            notifyItemRemoved(position)
                            notifyDataSetChanged()


                        }
                        loadList = updatedList
                        // storeFavorites saves the whole favorites list, replacing what was stored
                        // before.
                        storage.storeFavorites(loadList)
                        holder.favourite.setImageResource(R.drawable.ic_favorite)
                    } else {
                        // Favoriting copies the stored list and appends this WallItem at the end.
                        // Example: stored [A, B] with this row C gives [A, B, C].
                        loadList = ArrayList<WallItem>()
                        for (i in storedFavorites.indices) {
                            loadList.add(storedFavorites[i])

                        }
                        loadList.add(wallList[position])
                        storage.storeFavorites(loadList)
                        holder.favourite.setImageResource(R.drawable.ic_favorite_done)
                    }
                } catch (e: IndexOutOfBoundsException) {
                    // Reaching here means the position captured at bind time no longer indexes
                    // wallList. The handler still tries to remove that row and only logs if that
                    // fails too.
                    try {
                        (wallList as MutableList<WallItem>).removeAt(position)
                        notifyItemRemoved(position)
                        notifyDataSetChanged()
                    } catch (e: IndexOutOfBoundsException) {
                        Log.d("Exepection", "" + e)
                    }


                }

           }





            holder.share.setOnClickListener {
                if (!isInterstitalAdLoaded()) {
                    loadInterstitalAd()
                    val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                    shareImageOnEveryWhere(bitmap)
                } else {
                    if (checkAdShowingTimeComplete()) {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        showAdForImage(bitmap, ShareType.SHARE, position)
                    } else {
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        shareImageOnEveryWhere(bitmap)
                    }
                }

            }

            // The dialog is built on every click and stored for DownloadTask but not shown here;
            // onPreExecute shows it once a task starts. If the download starts only after an ad,
            // that later task also finds this stored dialog.
            holder.download.setOnClickListener {
                val dialog = ProgressDialog(context)
                mProgressDialog = dialog
                dialog.setMessage("Downloading")
                dialog.isIndeterminate = true
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                dialog.setCancelable(false)
                // Cancel calls cancel(true) on the stored task, and the read loop in
                // doInBackground notices this between buffers.
                dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "Cancel"
                ) { _, _ ->
                    if (downloadTask != null) downloadTask!!.cancel(true)
                }
                if (!isInterstitalAdLoaded()) {
                    loadInterstitalAd()
                    downloadWish(wallList[position].image)
                } else {
                    if (checkAdShowingTimeComplete()) {
                        // The bitmap is only carried along. For DOWNLOAD, shareImageAfterShowingAd
                        // takes the URL from wallList by position again.
                        val bitmap = (holder.imageView.drawable as BitmapDrawable).bitmap
                        showAdForImage(bitmap, ShareType.DOWNLOAD, position)
                    } else downloadWish(wallList[position].image)
                }

            }
        }
    }

    /**
     * Starts a load on the network named by BannerAndInterstitalAdType. Any other value matches no
     * branch, so nothing is loaded and later clicks keep acting without ads.
     */
    private fun loadInterstitalAd()
    {
        when(Constant.getPrefManager().getString("BannerAndInterstitalAdType"))
        {
            "admob"->{
                loadAdmobInterstitalAd()
            }
            "unity"->{
                loadUnityInterstitalAd()
            }
            "applovin"->{
                loadApplovinInterstitialAd()
            }
        }
    }

    /**
     * Follows the same choice of network as loadInterstitalAd; an unrecognized preference value
     * returns false.
     */
    private fun isInterstitalAdLoaded():Boolean
    {
        when(Constant.getPrefManager().getString("BannerAndInterstitalAdType"))
        {
            "admob"->{
                return isAdmobInterstitalAdLoaded()
            }
            "unity"->{
                return isUnityInterstitalAdLoaded
            }
            "applovin"->{
                return isApplovinInterstitalAdLoaded()
            }
        }

        return false
    }

    /**
     * Shows a spinner that cannot be cancelled for 1500 ms, then dismisses it and shows the
     * interstitial of the selected network. The action itself is not run here; only the listener
     * object receives the share type and the text.
     */
    private fun showAdForText(shareType: ShareType, text: String?) {

        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Showing Ads")
        progressDialog.isIndeterminate = true
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCancelable(false)
        progressDialog.show()

        // Handler() binds to the calling thread's Looper. Clicks arrive on the main thread, so the
        // delayed block runs there and can touch the dialog and the ad.
        Handler().postDelayed({

            progressDialog.dismiss()

            when(Constant.getPrefManager().getString("BannerAndInterstitalAdType"))
            {
                "admob"->{
                    // The callback is attached before show, so it receives the full-screen events
                    // of this showing.
                    admobInterstitalAd?.fullScreenContentCallback = AdmobTextCallback(this,shareType,text)
                    admobInterstitalAd?.show(context)

                }
                "unity"->{
                    // Shows the placement named by the UnityInterstitalId preference; the listener
                    // object carries the share type and the text.
                    UnityAds.show(
                        context, Constant.getPrefManager().getString("UnityInterstitalId"), UnityAdsShowOptions(),
                        UnityTextShowListener(this,shareType,text)
                    )
                }
                "applovin"->{
                    // The listener on the shared MaxInterstitialAd is replaced before showAd, so
                    // only the listener from the latest click stays attached.
                    applovinInterstitialAd?.setListener(
                        ApplovinTextAdListener(this,shareType,text))
                    applovinInterstitialAd?.showAd()
                }
            }

        }, 1500)
    }


    /**
     * Maps a share type back to the matching text action. DOWNLOAD has no text action and falls
     * into the empty else branch, so nothing happens. The method is internal, so other code in the
     * module that holds this adapter can call it.
     */
    internal fun shareTextAfterShowingAd(shareType: ShareType, text: String?)
    {
        when (shareType) {
            ShareType.FACEBOOK -> {
                shareTextOnFacebook(text)
            }

            ShareType.WHATSAPP -> {
                shareTextOnWhatsapp(text)
            }

            ShareType.TWITTER -> {
                shareTextOnTwitter(text)
            }

            ShareType.INSTAGRAM -> {
                shareTextOnInstaGram(text)
            }

            ShareType.SHARE -> {
                shareTextOnEveryWhere(text)
            }

            ShareType.CLIPBOARD -> {
                copyTextWishToClipBoard(text)
            }

            else -> {
            }
        }
    }

    /**
     * Uses the same 1500 ms spinner and per-network show as showAdForText, but the listener
     * objects carry the bitmap, the share type and the row position instead of text.
     */
    private fun showAdForImage(bitmap: Bitmap, shareType: ShareType, position: Int) {

        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Showing Ads")
        progressDialog.isIndeterminate = true
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCancelable(false)
        progressDialog.show()

        Handler().postDelayed({

            progressDialog.dismiss()

            when(Constant.getPrefManager().getString("BannerAndInterstitalAdType"))
            {
                "admob"->{
                    admobInterstitalAd?.fullScreenContentCallback = AdmobImageCallback(this,bitmap,shareType,position)
                    admobInterstitalAd?.show(context)

                }
                "unity"->{
                    UnityAds.show(
                        context, Constant.getPrefManager().getString("UnityInterstitalId"), UnityAdsShowOptions()
                        ,UnityImageShowListener(this,bitmap,shareType,position)
                    )
                }
                "applovin"->{
                    applovinInterstitialAd?.setListener(
                        ApplovinImageAdListener(this,bitmap, shareType = shareType,position))
                    applovinInterstitialAd?.showAd()
                }
            }

        }, 1500)
    }

    /**
     * Maps a share type back to the image action. position is used only for DOWNLOAD; CLIPBOARD
     * and any other type reach the empty else branch.
     */
    internal fun shareImageAfterShowingAd(bitmap: Bitmap?, shareType: ShareType, position: Int)
    {
        when (shareType) {
            ShareType.FACEBOOK -> {
                shareImageOnFacebook(bitmap)
            }

            ShareType.WHATSAPP -> {
                shareImageOnWhatsapp(bitmap)
            }

            ShareType.TWITTER -> {
                shareImageOnTwitter(bitmap)
            }

            ShareType.INSTAGRAM -> {
                shareImageOnInstaGram(bitmap)
            }

            ShareType.SHARE -> {
                shareImageOnEveryWhere(bitmap)
            }

            // Reads wallList at the moment this runs, so the captured position must still index
            // the same item.
            ShareType.DOWNLOAD -> {
                downloadWish(wallList[position].image)
            }

            else -> {
            }
        }
    }

    /**
     * insertImage writes the bitmap into MediaStore and returns the new item's content URI as a
     * string, and that URI is then sent as EXTRA_STREAM. Each share therefore adds one more image
     * to the device's media store.
     */
    private fun shareImageOnFacebook(bitmap: Bitmap?) {
        try {

            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap, "Image Description", null
            )
            val imageUri: Uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            // setPackage limits the intent to the main Facebook app. If that app is missing,
            // startActivity throws ActivityNotFoundException, and the code tries the lite package
            // next and then shows a toast.
            shareIntent.setPackage("com.facebook.katana")
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                shareIntent.setPackage("com.facebook.lite")
                try {
                    context.startActivity(shareIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Facebook not Installed", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } catch (e: ClassCastException) {
            Toast.makeText(
                context,
                "Image is Still Loading or Image not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same save-then-send steps as the Facebook share, limited to the Twitter package with no
     * fallback; a missing app ends in a toast.
     */
    private fun shareImageOnTwitter(bitmap: Bitmap?) {
        try {

            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap, "Image Description", null
            )
            val imageUri: Uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            shareIntent.setPackage("com.twitter.android")
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, "Twitter have not been installed", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: ClassCastException) {
            Toast.makeText(
                context,
                "Image is Still Loading or Image not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same steps, limited to the Instagram package.
     */
    private fun shareImageOnInstaGram(bitmap: Bitmap?) {
        try {

            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap, "Image Description", null
            )
            val imageUri: Uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            shareIntent.setPackage("com.instagram.android")
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, "Instagram have not been installed", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: ClassCastException) {
            Toast.makeText(
                context,
                "Image is Still Loading or Image not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same steps, limited to the WhatsApp package.
     */
    private fun shareImageOnWhatsapp(bitmap: Bitmap?) {
        try {

            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap, "Image Description", null
            )
            val imageUri: Uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            shareIntent.setPackage("com.whatsapp")
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, "Whatsapp have not been installed", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: ClassCastException) {
            Toast.makeText(
                context,
                "Image is Still Loading or Image not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * No package is set, so createChooser lets the user pick any app that accepts an image/jpeg
     * stream.
     */
    private fun shareImageOnEveryWhere(bitmap: Bitmap?) {
        try {

            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap, "Image Description", null
            )
            val imageUri: Uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
        } catch (e: ClassCastException) {
            Toast.makeText(
                context,
                "Image is Still Loading or Image not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Starts a new DownloadTask for the URL and keeps it in downloadTask, so the dialog's Cancel
     * reaches this latest task. execute runs the AsyncTask on its default executor.
     */
    private fun downloadWish(image: String?) {

        downloadTask = DownloadTask(this)
        downloadTask!!.execute(image)

    }

    /**
     * An inner class, because it needs the adapter's context. Each holder owns one AdLoader, built
     * in init and reused for every bind. It also keeps the last NativeAd it received and destroys
     * that ad when a new one arrives.
     */
    inner class AdmobNativeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var nativeAd: NativeAd? = null

        val adLoader: AdLoader

        init {
            val admobNativeID : String = Constant.getPrefManager().getString("admob_native_id").toString()
            val nativeAdView: FrameLayout = itemView.findViewById(R.id.fl_adplaceholder)

            // The ad unit ID is read from preferences once, when the holder is created, so a later
            // change to admob_native_id only affects holders created after it.
            adLoader = AdLoader.Builder(context, admobNativeID)
                .forNativeAd { ad: NativeAd ->
                    // Release the previously shown ad before replacing it.
                    nativeAd?.destroy()
                    nativeAd = ad
                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // A fresh NativeAdView is inflated for each ad and replaces whatever the
                    // placeholder held, so a rebound recycled row never shows two ads.
                    val adView = inflater.inflate(R.layout.ad_unified, null) as NativeAdView
                    populateUnifiedNativeAdView(nativeAd!!, adView)
                    nativeAdView.removeAllViews()
                    nativeAdView.addView(adView)
                }
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setRequestCustomMuteThisAd(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
                .build()

        }
    }


    /**
     * An inner class, because it needs the adapter's context. The MaxNativeAdView and
     * MaxNativeAdLoader are built once here and reused on each bind, and the ad unit ID comes from
     * ApplovinNativeId at creation time.
     */
    inner class ApplovinNativeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var adsContainer: LinearLayout
        internal var nativeAdView: MaxNativeAdView? = null
        internal var  nativeAdLoader: MaxNativeAdLoader? = null
        init {


            adsContainer = itemView.findViewById(R.id.ads_container)

            // Maps the ad's parts to view IDs in native_ad_applovin_lyt, and the SDK fills those
            // views when it renders into the MaxNativeAdView.
            val binder: MaxNativeAdViewBinder =
                MaxNativeAdViewBinder.Builder(R.layout.native_ad_applovin_lyt)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setAdvertiserTextViewId(R.id.advertiser_textView)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build()

            nativeAdView = MaxNativeAdView(binder, context)

            nativeAdLoader = MaxNativeAdLoader(Constant.getPrefManager().getString("ApplovinNativeId"), context)

            nativeAdLoader?.setNativeAdListener(ApplovinNativeAdListener(this@WallAdapter,this))

        }


    }


    /**
     * Private and not inner: it only looks up the text row's views and needs nothing from the
     * adapter. The copy button is the view with ID download1.
     */
    private class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var wishes: TextView
        lateinit var whats: ImageView
        lateinit var face: ImageView
        lateinit var insta: ImageView
        lateinit var twitter: ImageView
        lateinit var share: ImageView
        lateinit var copy: ImageView

        init {
            wishes = itemView.findViewById(R.id.TextWish)
            whats = itemView.findViewById(R.id.whatsapp1)
            face = itemView.findViewById(R.id.facebook1)
            insta = itemView.findViewById(R.id.instagram1)
            twitter = itemView.findViewById(R.id.twitter1)

            share = itemView.findViewById(R.id.share1)
            copy = itemView.findViewById(R.id.download1)

        }
    }


    /**
     * Puts the text on the system clipboard as plain text labelled Copy and confirms with a toast;
     * a NullPointerException shows its own text in the toast instead.
     */
    private fun copyTextWishToClipBoard(text: String?) {
        try {
            val myClipboard: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val myClip: ClipData = ClipData.newPlainText("Copy", text)
            myClipboard.setPrimaryClip(myClip)
            Toast.makeText(context, "Copy SuccessFully...", Toast.LENGTH_SHORT).show()

        } catch (e: NullPointerException) {
            Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Sends the text as EXTRA_TEXT through a chooser, so the user can pick any app that accepts
     * text/plain.
     */
    private fun shareTextOnEveryWhere(text: String?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val shareBody: String? = text
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            context.startActivity(Intent.createChooser(shareIntent, "Share Via"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "Something Went Wrong: Text is Still Loading or Text not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Targets the Twitter package directly; a missing app ends in a toast.
     */
    private fun shareTextOnTwitter(text: String?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.setPackage("com.twitter.android")
            val shareBody: String? = text
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, "Twitter have not been installed", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "Something Went Wrong: Text is Still Loading or Text not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun shareTextOnInstaGram(text: String?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.setPackage("com.instagram.android")
            val shareBody: String? = text
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, "Instagram have not been installed", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "Something Went Wrong: Text is Still Loading or Text not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun shareTextOnWhatsapp(text: String?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.setPackage("com.whatsapp")
            val shareBody: String? = text
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, "Whatsapp have not been installed", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "Something Went Wrong: Text is Still Loading or Text not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Tries the main Facebook package and then the lite package, as the image share does, before
     * giving up with a toast.
     */
    private fun shareTextOnFacebook(text: String?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.setPackage("com.facebook.katana")
            val shareBody: String? = text
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            try {
                context.startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                shareIntent.setPackage("com.facebook.lite")
                try {
                    context.startActivity(shareIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Facebook not Installed", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "Something Went Wrong: Text is Still Loading or Text not Found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Wires each asset view into the NativeAdView, fills the assets the ad provides, hides the
     * rest, then registers the ad with setNativeAd. Called once per loaded ad from the
     * AdmobNativeHolder callback.
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the media view.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        mediaView.setOnHierarchyChangeListener(MediaViewHierarchyListener())
        adView.mediaView = mediaView

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView?)?.text = nativeAd.headline

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        nativeAd.body?.let {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView?)?.text = it
        } ?: run {
            // INVISIBLE hides a missing asset but keeps its space in the layout, so rows keep a
            // steady size. The icon below uses GONE, which removes its space.
            adView.bodyView?.visibility = View.INVISIBLE
        }

        nativeAd.callToAction?.let {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button?)?.text = it
        } ?: run {
            adView.callToActionView?.visibility = View.INVISIBLE
        }

        nativeAd.icon?.let { icon ->
            (adView.iconView as ImageView?)?.setImageDrawable(icon.drawable)
            adView.iconView?.visibility = View.VISIBLE
        } ?: run {
            adView.iconView?.visibility = View.GONE
        }

        nativeAd.price?.let {
            adView.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView?)?.text = it
        } ?: run {
            adView.priceView?.visibility = View.INVISIBLE
        }

        nativeAd.store?.let {
            adView.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView?)?.text = it
        } ?: run {
            adView.storeView?.visibility = View.INVISIBLE
        }

        // starRating is a Double, and RatingBar takes a Float.
        nativeAd.starRating?.let {
            (adView.starRatingView as RatingBar?)?.rating = it.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        } ?: run {
            adView.starRatingView?.visibility = View.INVISIBLE
        }

        nativeAd.advertiser?.let {
            adView.advertiserView?.visibility = View.VISIBLE
            (adView.advertiserView as TextView?)?.text = it
        } ?: run {
            adView.advertiserView?.visibility = View.INVISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // If the ad has a video asset, configure a lifecycle callbacks listener to take certain
        // actions when the video is played.
        nativeAd.mediaContent?.let {
            val vc = it.videoController
            if (vc.hasVideoContent()) {
                vc.videoLifecycleCallbacks = VideoLifecycleListener()
            }
        }
    }

    /**
     * A plain nested class that holds no adapter reference; it only caches the image row's views
     * for onBindViewHolder.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView
        lateinit var whats: ImageView
        lateinit var face: ImageView
        lateinit var insta: ImageView
        lateinit var twitter: ImageView
        lateinit var share: ImageView
        lateinit var download: ImageView
        lateinit var favourite: ImageView


        init {
            imageView = itemView.findViewById(R.id.Imageviewcustom)
            whats = itemView.findViewById(R.id.whatsapp)
            face = itemView.findViewById(R.id.facebook)
            insta = itemView.findViewById(R.id.instagram)
            twitter = itemView.findViewById(R.id.twitter)
            share = itemView.findViewById(R.id.share)
            download = itemView.findViewById(R.id.download)
            favourite = itemView.findViewById(R.id.favourite)


        }
    }


    /**
     * Returns true at most once per interval. When more seconds than the AD_MOB_TIME string
     * resource have passed since the time stored under LAST_DATE_ADS, it stores the current time
     * and returns true. Example with an interval of 60: stored 10:00:00, a call at 10:00:45 gives
     * 45 and false, and a call at 10:01:05 gives 65, stores 10:01:05 and returns true. Within this
     * class it is called only when an interstitial is already ready.
     */
    private fun checkAdShowingTimeComplete(): Boolean {
        val pref: PrefManager = PrefManager(context.applicationContext)
        val calendar: Calendar = Calendar.getInstance()
        val timeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val currentDate: String = timeFormat.format(calendar.time)

        // If the stored value is empty, the current time is saved and false is returned, so the
        // first check starts the interval instead of showing an ad.
        if (pref.getString("LAST_DATE_ADS").equals("")) {
            pref.setString("LAST_DATE_ADS", currentDate)
        } else {
            val lastDate: String = pref.getString("LAST_DATE_ADS")!!
            // The time is stored and parsed with the same pattern in the default time zone, so the
            // difference is in whole seconds. A value that fails to parse is logged, and the
            // method returns false without rewriting it.
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val date: Date = format.parse(lastDate)!!
                Log.w("TIME", "check: $date")
                println(date)
                val now: Date = Date()
                val diffInSec: Long = (now.time - date.time) / 1000
                val timeInSeconds: String =
                    context.resources.getString(R.string.AD_MOB_TIME)
                // The comparison is strictly greater, so at exactly the interval the answer is
                // still false. The resource string must parse as an Int.
                if (diffInSec > timeInSeconds.toInt()) {
                    pref.setString("LAST_DATE_ADS", currentDate)
                    return true
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * An AsyncTask that streams one URL into shared storage. On Android Q and later it writes
     * through MediaStore with a relative DCIM path; before that it writes a file in the public
     * DCIM directory. It returns null on success or a message on failure, which onPostExecute
     * shows. The wake lock taken in onPreExecute is released in onPostExecute or in onCancelled.
     */
    open class DownloadTask(adapter: WallAdapter) :
        AsyncTask<String?, Int?, String?>() {
        /**
         * Weak, so a running download does not by itself keep the adapter and its Activity
         * reachable.
         */
        private val adapterWeakReference: WeakReference<WallAdapter> =
            WeakReference<WallAdapter>(adapter)
        private var mWakeLock: PowerManager.WakeLock? = null
        /**
         * Only one of file and imageUri is set, depending on the Android version. onCancelled
         * deletes whichever exists, and onPostExecute uses file for the media scan before Q.
         */
        var file: File? = null
        var imageUri: Uri? = null
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg sUrl: String?): String? {
            var input: InputStream? = null
            var output: OutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                // Only the first argument is downloaded; any further values passed to execute are
                // ignored.
                val url: URL = URL(sUrl[0])
                connection = url.openConnection() as HttpURLConnection?
                connection!!.connect()

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                        .toString() + " " + connection.getResponseMessage()
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                val fileLength: Int = connection.getContentLength()

                // download the file
                input = connection.getInputStream()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val resolver: ContentResolver? =
                        adapterWeakReference.get()?.context?.getContentResolver()

                    val contentValues: ContentValues = ContentValues()
                    // The display name is the current time in milliseconds, so each download gets
                    // a new entry.
                    contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, System.currentTimeMillis())
                    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")

                    // Places the image under DCIM/<app name> in shared storage, with the app name
                    // taken from the adapter's resources.
                    contentValues.put(
                        MediaStore.Images.ImageColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + "/" + adapterWeakReference.get()?.context?.resources?.getString(
                            R.string.app_name
                        )
                    )

                    // imageUri is kept so that onCancelled can delete the entry if the download is
                    // stopped.
                    imageUri = resolver?.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues
                        )

                    // Without a media entry to write to, the download fails.
                    output = imageUri?.let { resolver?.openOutputStream(it) }
                        ?: return "Cannot save the image"
                } else {
                    // Before Q the file is written directly into DCIM/<app name> on external
                    // storage.
                    val path: String = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                    ).toString() + File.separator + adapterWeakReference.get()?.context?.resources?.getString(
                        R.string.app_name
                    )

                    val dir: File = File(path)
                    if (!dir.exists()) {
                        // mkdir creates only the last folder, so DCIM itself must already exist.
                        dir.mkdir()
                    }

                    // The file name is the current time in milliseconds followed by .jpeg.
                    file = File(dir, System.currentTimeMillis().toString() + ".jpeg")

                    output = FileOutputStream(file)


                }


                // Copies in 4096-byte chunks until read returns -1, and total counts the bytes
                // received so far.
                val data = ByteArray(4096)
                var total: Long = 0
                var count: Int
                while (input!!.read(data).also { count = it } != -1) {
                    // stop when the download has been cancelled from the dialog
                    if (isCancelled()) {
                        input!!.close()
                        return null
                    }
                    total += count.toLong()
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        // total is a Long, so total * 100 does not overflow for large files.
                        // Example: 8192 of 20000 bytes gives 819200 / 20000 = 40.
                        publishProgress((total * 100 / fileLength).toInt())
                    if (output != null) {
                        output!!.write(data, 0, count)
                    }
                }
            } catch (e: java.lang.Exception) {
                // Any exception becomes the returned string, which onPostExecute shows as a
                // download error.
                return e.toString()
            } finally {
                // Runs on every path, including the early returns: it closes whichever streams
                // were opened, ignores close failures and disconnects.
                try {
                    if (output != null) output!!.close()
                    if (input != null) input!!.close()
                } catch (ignored: IOException) {
                }
                if (connection != null) connection.disconnect()
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            val pm: PowerManager =
                adapterWeakReference.get()?.context?.getSystemService(Context.POWER_SERVICE) as PowerManager
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, javaClass.name)
            // A partial wake lock keeps the CPU running if the screen goes off. The 10-minute
            // timeout (600,000 ms) releases it even if neither onPostExecute nor onCancelled runs.
            mWakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
            // Shows the dialog that the download click stored on the adapter; it stays
            // indeterminate until the first progress update.
            adapterWeakReference.get()?.mProgressDialog?.show()
        }

        @Deprecated("Deprecated in Java")
        override fun onProgressUpdate(vararg progress: Int?) {
            super.onProgressUpdate(*progress)
            // if we get here, length is known, now set indeterminate to false
            adapterWeakReference.get()?.mProgressDialog?.setIndeterminate(false)
            adapterWeakReference.get()?.mProgressDialog?.setMax(100)
            // progress[0] is the percentage computed in doInBackground, from 0 to 100.
            progress[0]?.let { adapterWeakReference.get()?.mProgressDialog?.setProgress(it) }
        }

        // Runs instead of onPostExecute after the dialog's Cancel: releases the wake lock and
        // removes the partly written image.
        @Deprecated("Deprecated in Java")
        override fun onCancelled(result: String?) {
            mWakeLock?.release()
            imageUri?.let { adapterWeakReference.get()?.context?.contentResolver?.delete(it, null, null) }
            file?.delete()
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: String?) {
            mWakeLock?.release()
            adapterWeakReference.get()?.mProgressDialog?.dismiss()
            if (result != null) Toast.makeText(
                adapterWeakReference.get()?.context,
                "Download error: Image Not Found$result",
                Toast.LENGTH_LONG
            ).show() else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Toast.makeText(adapterWeakReference.get()?.context, "Image Downloaded", Toast.LENGTH_SHORT)
                    .show()
            } else if (file != null) {
                try {
                    Toast.makeText(
                        adapterWeakReference.get()?.context,
                        "Image Downloaded",
                        Toast.LENGTH_SHORT
                    ).show()
                    val intent: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.setData(Uri.fromFile(file))
                    adapterWeakReference.get()?.context?.sendBroadcast(intent)
                } catch (e: Exception) {
                    Log.e("TAG", "onPostExecute: ", e)
                }
            }

        }
    }


    /**
     * Loads only after the Unity SDK has been initialized; otherwise nothing happens and the flag
     * keeps its value.
     */
    internal fun loadUnityInterstitalAd() {
        if (UnityAds.isInitialized()) {
            isUnityInterstitalAdLoaded = false
            UnityAds.load(Constant.getPrefManager().getString("UnityInterstitalId"), object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String) {
                    isUnityInterstitalAdLoaded = true
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String,
                    error: UnityAds.UnityAdsLoadError,
                    message: String
                ) {
                    isUnityInterstitalAdLoaded = false
                }
            })
        }
    }

    /**
     * Clears the shared ad before loading, so isAdmobInterstitalAdLoaded reports false while a
     * load is in flight, and isAdmobAdLoading keeps a second click from starting another load.
     */
    internal fun loadAdmobInterstitalAd()
    {
        if (!isAdmobAdLoading) {
            admobInterstitalAd = null
            isAdmobAdLoading = true
            val adRequest: AdRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                context,
                Constant.getPrefManager().getString("AdmobInterstitalId").toString(),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // admobInterstitalAd stays null until an ad is loaded.
                        admobInterstitalAd = interstitialAd
                        isAdmobAdLoading = false
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the error
                        admobInterstitalAd = null
                        isAdmobAdLoading = false
                    }
                })
        }
    }

    private fun isAdmobInterstitalAdLoaded():Boolean
    {
        return admobInterstitalAd != null
    }

    /**
     * Each call builds a new MaxInterstitialAd for the ApplovinInterstitalId unit, replaces the
     * shared one and starts its load; readiness is then read from isReady.
     */
    internal fun loadApplovinInterstitialAd()
    {
        applovinInterstitialAd = MaxInterstitialAd(Constant.getPrefManager().getString("ApplovinInterstitalId"), context)

        applovinInterstitialAd?.loadAd()
    }

    private fun isApplovinInterstitalAdLoaded():Boolean
    {
        // True only when an ad object exists and the SDK reports it ready to show.
        return applovinInterstitialAd!=null&&applovinInterstitialAd!!.isReady
    }

    /**
     * Companion fields are shared by every WallAdapter instance, so an interstitial loaded through
     * one adapter can be shown by another.
     */
    companion object {
        private var admobInterstitalAd: InterstitialAd? = null
        private var applovinInterstitialAd: MaxInterstitialAd? = null

    }



    internal var nativeAd: MaxAd? = null

}
