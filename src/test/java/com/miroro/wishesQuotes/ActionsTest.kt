/*
 * Exercises the row actions of the list screens against the test database: copying and sharing
 * wishes, sharing and downloading images, favourites, banners, native ads, and interstitials that
 * hold an action back. Each test starts a screen through AppTest.start and taps a row button laid
 * out through row. It then checks the clipboard, the next started intent, the latest toast or the
 * test media store. Network choices are written into Constant's PrefManager before the screen
 * starts.
 */
package com.miroro.wishesQuotes

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.miroro.wishesQuotes.adapters.WallAdapter
import com.miroro.wishesQuotes.sharedPreference.FavoritesStorage
import com.miroro.wishesQuotes.sharedPreference.PrefManager
import com.miroro.wishesQuotes.ui.activity.SecondActivity
import com.miroro.wishesQuotes.ui.activity.TextActivity
import com.miroro.wishesQuotes.ui.activity.TextCategory
import com.miroro.wishesQuotes.ui.activity.WallActivity
import com.miroro.wishesQuotes.utils.Constant
import com.sun.net.httpserver.HttpServer
import com.unity3d.services.banners.BannerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date

class ActionsTest : AppTest() {

    /**
     * Read anew on each use, so it is always the clipboard of the current test's application.
     */
    private val clipboard get() = app.getSystemService(ClipboardManager::class.java)

    /**
     * The wishes of the "Morning" text category, the list most tests here tap.
     */
    private fun wishes() = start<TextActivity>("Morning").findViewById<RecyclerView>(R.id.TextRecyler)

    /**
     * Lays the list out through row first, so the row's view exists, then taps the given button
     * inside it.
     */
    private fun RecyclerView.click(position: Int, button: Int) = row(position).findViewById<View>(button).performClick()

    /**
     * Asserts that the next started intent is a chooser and returns the intent it wraps, which is
     * the share offered to the user.
     */
    private fun chosen(): Intent = nextStarted()!!.also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
        .getParcelableExtra(Intent.EXTRA_INTENT)!!

    @Test
    fun textActivityListsTextImageAndNativeAdRows() {
        val list = wishes()
        // View types per position: text rows are 3, the second row is an image row (1), and the
        // ninth row is the native ad row (2), so row 8 holds the ad slot.
        assertEquals(listOf(3, 1, 3, 3, 3, 3, 3, 3, 2, 3, 3), list.types())
        val slot = list.row(8).findViewById<FrameLayout>(R.id.fl_adplaceholder)
        // The native ad arrives through the looper, so the slot fills only after idling.
        idle()
        assertTrue(slot.getChildAt(0) is NativeAdView)
    }

    @Test
    fun textRowsCopyAndShare() {
        val list = wishes()
        list.click(0, R.id.download1)
        assertEquals("Good morning", clipboard.primaryClip!!.getItemAt(0).text)

        list.click(0, R.id.share1)
        assertEquals("Good morning", chosen().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aShareToAMissingAppToastsAndFacebookFallsBackToLite() {
        // With checkActivities on, starting an intent that no activity resolves throws, which the
        // share code turns into the toasts checked below.
        shadowOf(app).checkActivities(true)
        val list = wishes()
        list.click(0, R.id.facebook1)
        assertEquals("Facebook not Installed", ShadowToast.getTextOfLatestToast())
        list.click(0, R.id.twitter1)
        assertEquals("Twitter have not been installed", ShadowToast.getTextOfLatestToast())

        // Registering a resolver for the lite package makes the next tap start that package
        // instead of toasting.
        val lite = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.lite")
        shadowOf(app.packageManager).addResolveInfoForIntent(lite, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.facebook.lite"; name = "Share" }
        })
        list.click(0, R.id.facebook1)
        assertEquals("com.facebook.lite", nextStarted()!!.`package`)
    }

    @Test
    fun anImageIsSharedThroughTheMediaStore() {
        val list = start<WallActivity>("Birthday").findViewById<RecyclerView>(R.id.TextRecyler)
        list.click(0, R.id.share)
        val stream = chosen().getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://media/external/images/media/1", stream.toString())
        // The shared image was written into the media item's file, not just registered.
        assertTrue(media.items.single().second.length() > 0)
    }

    /**
     * Set by downloadFrom once the list is up, so the cancelling handler can reach the running
     * download task.
     */
    private lateinit var adapter: WallAdapter

    /**
     * Serves a one-category database whose single image points at path on a local server, taps
     * download and runs the looper, then returns the bytes the handlers send.
     */
    private fun downloadFrom(path: String): ByteArray {
        val image = byteArrayOf(1, 2, 3, 4, 5)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/image.jpg") { it.sendResponseHeaders(200, image.size.toLong()); it.responseBody.use { out -> out.write(image) } }
        server.createContext("/missing.jpg") { it.sendResponseHeaders(404, -1); it.close() }
        // Half the image, then the dialog's Cancel, then the rest.
        server.createContext("/cancelled.jpg") {
            // Announces twice the image's length, so the download is still open when the task is
            // cancelled between the two halves.
            it.sendResponseHeaders(200, 2L * image.size)
            it.responseBody.use { out -> out.write(image); out.flush(); adapter.downloadTask!!.cancel(true); out.write(image) }
        }
        server.start()
        try {
            useDatabase("""{"BestWishes": {"Category": [{"name": "Saved",
                "image": ["http://127.0.0.1:${server.address.port}$path"]}]}}""")
            val list = start<WallActivity>("Saved").findViewById<RecyclerView>(R.id.TextRecyler)
            adapter = list.adapter as WallAdapter
            // The download task runs on this thread inside the click, so the server's handler
            // cancels it while it is still reading.
            list.click(0, R.id.download)
            idle()
        } finally {
            server.stop(0)
            // The task ran on this thread, so a cancel interrupted it.
            Thread.interrupted()
        }
        return image
    }

    @Test
    fun downloadWritesTheFetchedImageToTheMediaStore() {
        val image = downloadFrom("/image.jpg")
        val (values, file) = media.items.single()
        assertEquals("DCIM/Wishes and Quotes", values.getAsString("relative_path"))
        assertArrayEquals(image, file.readBytes())
        assertEquals("Image Downloaded", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDownloadAnsweredWith404EndsInTheErrorToast() {
        downloadFrom("/missing.jpg")
        // The toast is the app's message followed directly by the HTTP error text.
        assertEquals("Download error: Image Not FoundServer returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCancelledDownloadReleasesItsWakeLockAndDropsThePartialImage() {
        downloadFrom("/cancelled.jpg")
        // The wake lock taken for the download is released on cancel. The media item inserted for
        // the download, id 1, is deleted exactly once.
        assertEquals(false, ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(setOf(1L), media.deleted)
    }

    @Test
    fun favouritesAreAddedListedAndRemoved() {
        val wall = start<WallActivity>("Birthday").findViewById<RecyclerView>(R.id.TextRecyler)
        // Position 1 of the Birthday images: its heart switches to the done drawable and the item
        // is stored.
        wall.click(1, R.id.favourite)
        val heart = wall.row(1).findViewById<ImageView>(R.id.favourite)
        assertEquals(R.drawable.ic_favorite_done, shadowOf(heart.drawable).createdFromResId)
        assertEquals(listOf("http://localhost:9/balloons.png"), FavoritesStorage(app).loadFavorites()!!.map { it.image })

        // The favourites screen lists what FavoritesStorage holds, here the one stored item.
        val favourites = start<SecondActivity>().findViewById<RecyclerView>(R.id.recyeler_fav)
        assertEquals(1, favourites.adapter!!.itemCount)
        favourites.click(0, R.id.favourite)
        // Removing the last favourite empties the adapter and stores an empty list rather than
        // nothing.
        assertEquals(0, favourites.adapter!!.itemCount)
        assertEquals(emptyList<Any>(), FavoritesStorage(app).loadFavorites())
    }

    @Test
    fun noFavouritesShowTheEmptyView() {
        val second = start<SecondActivity>()
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.errortext).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.recyeler_fav).visibility)
    }

    @Test
    fun theBannerOfTheChosenNetworkIsShown() {
        // Each network in turn, paired with the banner class it must put first in ads_container on
        // every screen.
        for ((network, banner) in listOf("admob" to AdView::class.java, "applovin" to MaxAdView::class.java, "unity" to BannerView::class.java)) {
            Constant.getPrefManager().setString("BannerAndInterstitalAdType", network)
            for (screen in listOf(start<TextCategory>(), start<TextActivity>("Night"), start<SecondActivity>())) {
                assertTrue(network, banner.isInstance(screen.findViewById<LinearLayout>(R.id.ads_container).getChildAt(0)))
            }
        }
    }

    @Test
    fun applovinNativeAdRowsShowTheirAd() {
        // With AppLovin chosen, the ad row holds an ads_container in place of the AdMob
        // placeholder.
        Constant.getPrefManager().setString("NativeAdType", "applovin")
        val slot = wishes().row(8).findViewById<LinearLayout>(R.id.ads_container)
        idle()
        assertTrue(slot.getChildAt(0) is MaxNativeAdView)
    }

    /**
     * Stores the time of the last interstitial as ago seconds before now, in the pattern the
     * interval check reads.
     */
    private fun lastAdSeconds(ago: Long) = PrefManager(app).setString(
        "LAST_DATE_ADS", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - ago * 1000))
    )

    @Test
    fun anActionBehindAnInterstitialRunsOnceItCloses() {
        for (network in listOf("admob", "applovin", "unity")) {
            Constant.getPrefManager().setString("BannerAndInterstitalAdType", network)
            media.items.clear()
            val list = wishes()
            list.click(0, R.id.download1) // no interstitial yet: it loads, the copy runs at once
            idle()
            // 31 seconds back is past the interval, so the next tap shows the interstitial and
            // holds the copy back.
            lastAdSeconds(31)
            clipboard.clearPrimaryClip()
            list.click(0, R.id.download1)
            // The copy runs only after the looper advances and the ad has closed.
            assertNull(network, clipboard.primaryClip)
            idle()
            assertEquals(network, "Good morning", clipboard.primaryClip!!.getItemAt(0).text)

            // This idle lets the next interstitial, requested on close, finish loading before the
            // share tap.
            idle()
            lastAdSeconds(31)
            list.click(1, R.id.share)
            // The image share on row 1 is held back the same way, until its ad closes.
            assertNull(network, shadowOf(app).peekNextStartedActivity())
            idle()
            assertEquals(network, Intent.ACTION_CHOOSER, nextStarted()!!.action)
        }
    }

    @Test
    fun interstitialsWaitForTheirInterval() {
        Constant.getPrefManager().setString("BannerAndInterstitalAdType", "admob")
        val list = wishes()
        list.click(0, R.id.download1)
        idle()
        // The first check only records the time; an interval of AD_MOB_TIME seconds must then pass.
        for (seconds in listOf<Long?>(null, 29)) {
            seconds?.let { lastAdSeconds(it) }
            clipboard.clearPrimaryClip()
            list.click(0, R.id.download1)
            assertEquals("Good morning", clipboard.primaryClip!!.getItemAt(0).text)
        }
        // At 31 seconds the interval has passed, so the interstitial shows and the clipboard stays
        // empty.
        lastAdSeconds(31)
        clipboard.clearPrimaryClip()
        list.click(0, R.id.download1)
        assertNull(clipboard.primaryClip)
    }
}
