/*
 * Walks the screens and their data paths. It covers the splash copying ad settings and choosing
 * between the welcome screen and MainActivity, and the offline dialog. It also covers the image
 * and text category grids with their taps, refresh and search, an unreadable database, and the
 * images of a named category. Expected titles and settings come from the database AppTest
 * installs; useDatabase swaps in an unreadable file where a test needs one.
 */
package com.miroro.wishesQuotes

import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.miroro.wishesQuotes.ui.activity.MainActivity
import com.miroro.wishesQuotes.ui.activity.SecondActivity
import com.miroro.wishesQuotes.ui.activity.SplashActivity
import com.miroro.wishesQuotes.ui.activity.TextActivity
import com.miroro.wishesQuotes.ui.activity.TextCategory
import com.miroro.wishesQuotes.ui.activity.WallActivity
import com.miroro.wishesQuotes.ui.fragments.WelcomeFragment
import com.miroro.wishesQuotes.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ScreensTest : AppTest() {

    /**
     * The first text of each row, in adapter order, laid out through row.
     */
    private fun titles(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.text_view1).text?.toString() }

    @Test
    fun startCopiesTheAdSettingsAndOpensMainActivity() {
        // Granted first, so the splash skips the welcome screen and goes on to MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = start<SplashActivity>()

        val prefs = Constant.getPrefManager()
        assertEquals("unity", prefs.getString("BannerAndInterstitalAdType"))
        assertEquals("applovin", prefs.getString("NativeAdType"))
        assertEquals("admob-banner", prefs.getString("AdmobBannerId"))
        assertEquals("unity-interstitial", prefs.getString("UnityInterstitalId"))
        assertEquals("", prefs.getString("Other"))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theSplashMovesOnWhenTheAdsReadFailsOrAfterTheUserLeft() {
        // The user leaves before the read ends: the welcome screen is there on return.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop()
        idle()
        assertTrue(left.restart().resume().get().supportFragmentManager.findFragmentById(R.id.frame_layout) is WelcomeFragment)

        // An unreadable file with the permission granted: the error is toasted and MainActivity
        // still starts.
        useDatabase("{ not json")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start<SplashActivity>()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot read database file"))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun welcomeAsksForTheStoragePermissionThenOpensMainActivityWhateverTheAnswer() {
        val splash = start<SplashActivity>()
        val welcome = splash.supportFragmentManager.findFragmentById(R.id.frame_layout) as WelcomeFragment

        welcome.requireView().findViewById<Button>(R.id.allow_button).performClick()
        // The fragment's request goes through its host activity, so the splash's shadow records
        // it.
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted()!!.action)
        // A denial is delivered by hand, and it still reaches the fragment's callback through the
        // activity's result registry.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun offlineShowsTheDialogAndLoadsNothing() {
        // With no active network, the splash only shows its dialog: no setting is copied and
        // nothing starts.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start<SplashActivity>()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(nextStarted())
        assertEquals("", Constant.getPrefManager().getString("BannerAndInterstitalAdType"))

        // While offline, MainActivity leaves its grid without an adapter.
        val main = start<MainActivity>()
        assertNull(main.findViewById<RecyclerView>(R.id.recyeler_view).adapter)
    }

    @Test
    fun imageCategoriesAreListedAndATapOpensTheirImages() {
        val main = start<MainActivity>()
        val grid = main.findViewById<RecyclerView>(R.id.recyeler_view)
        // The third category has an empty title and is still listed.
        assertEquals(listOf("Birthday", "Love Quotes", ""), titles(grid))

        // Taps go to each row's image_view, not to the row itself.
        grid.row(1).findViewById<android.view.View>(R.id.image_view).performClick()
        val wall = nextStarted()!!
        assertEquals(WallActivity::class.java.name, wall.component!!.className)
        assertEquals("Love Quotes", wall.getStringExtra("Name"))

        main.findViewById<Button>(R.id.text_wishes_button).performClick()
        assertEquals(TextCategory::class.java.name, nextStarted()!!.component!!.className)
        shadowOf(main).clickMenuItem(R.id.action_fav)
        assertEquals(SecondActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun pullToRefreshReloadsWithoutDuplicates() {
        val main = start<MainActivity>()
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeHomne)
        // setRefreshing(true) would not notify the listener, so the private listener is read and
        // called as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        idle()
        // Still three after reloading: the refresh replaces the list instead of appending to it.
        assertEquals(3, main.findViewById<RecyclerView>(R.id.recyeler_view).adapter!!.itemCount)
    }

    @Test
    fun searchFiltersByTitle() {
        val main = start<MainActivity>()
        val grid = main.findViewById<RecyclerView>(R.id.recyeler_view)
        val search = main.findViewById<Toolbar>(R.id.toolbar_main).menu
            .findItem(R.id.action_search).actionView as SearchView
        // Sets the query without submitting it, and returns the visible titles once the filter has
        // run.
        fun query(text: String): List<String?> {
            search.setQuery(text, false)
            // About a second of real time in ten-millisecond steps, so filter results posted from
            // other threads are picked up.
            repeat(100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
            return titles(grid)
        }
        // Surrounding spaces and letter case are ignored.
        assertEquals(listOf("Love Quotes"), query(" LOVE "))
        // A blank query matches every titled category, an empty one every category.
        assertEquals(listOf("Birthday", "Love Quotes"), query("  "))
        assertEquals(listOf("Birthday", "Love Quotes", ""), query(""))
    }

    @Test
    fun anUnreadableDatabaseEndsInTheErrorToast() {
        useDatabase("{ not json")
        val main = start<MainActivity>()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot read database file"))
        // The refresh spinner is stopped on failure as well.
        assertEquals(false, main.findViewById<SwipeRefreshLayout>(R.id.swipeHomne).isRefreshing)
    }

    @Test
    fun wallActivityListsTheImagesOfTheNamedCategory() {
        val wall = start<WallActivity>("Birthday")
        val list = wall.findViewById<RecyclerView>(R.id.TextRecyler)
        // Both Birthday images are listed as image rows (type 1).
        assertEquals(listOf(1, 1), list.types())
        // The category name from the extra becomes the toolbar title.
        assertEquals("Birthday", wall.supportActionBar!!.title)

        // No entry of that name: the wait ends with an empty list.
        val renamed = start<WallActivity>("Renamed")
        // The progress dialog is dismissed even though no entry matched.
        assertEquals(false, renamed.progressDialog!!.isShowing)
        assertEquals(0, renamed.findViewById<RecyclerView>(R.id.TextRecyler).adapter!!.itemCount)
    }

    @Test
    fun textCategoriesAreListedAndATapOpensTheirWishes() {
        val categories = start<TextCategory>()
        val grid = categories.findViewById<RecyclerView>(R.id.recyler_cat)
        assertEquals(listOf("Morning", "Night"), titles(grid))

        // As on the image grid, the tap goes to the row's image_view.
        grid.row(0).findViewById<android.view.View>(R.id.image_view).performClick()
        val text = nextStarted()!!
        assertEquals(TextActivity::class.java.name, text.component!!.className)
        assertEquals("Morning", text.getStringExtra("Name"))
    }
}
