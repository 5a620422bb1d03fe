/*
 * Launches the app once under Robolectric and prints the screen it settles on. Picasso's provider
 * is registered and AsyncTask work is run on the calling thread before any activity is built.
 * SplashActivity is set up and the main looper is advanced two seconds. If the splash started
 * another activity, that activity is built from the same intent and advanced in the same way.
 */
package com.miroro.wishesQuotes

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.miroro.wishesQuotes.ui.activity.SplashActivity
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/**
 * Starts the app under Robolectric, its host, as a device would: the launcher activity, then the
 * screen it opens; prints the screen reached and what it lists. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val app = RuntimeEnvironment.getApplication()
        // Unless the permission property is "denied", and also when it is unset, the storage
        // permission is granted before the splash is built.
        if (System.getProperty("permission") != "denied") {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        var screen: FragmentActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Only one hop is followed: an activity started by the second screen is never built.
        shadowOf(app).nextStartedActivity?.let { next ->
            @Suppress("UNCHECKED_CAST")
            val screenClass = Class.forName(next.component!!.className) as Class<FragmentActivity>
            screen = Robolectric.buildActivity(screenClass, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        val fragments = screen.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName }
        println("Screen: ${screen.javaClass.simpleName} ($fragments)")
        // The lookup is nullable, so a final screen without this list prints its name and
        // fragments but no rows.
        val list = screen.window.decorView.findViewById<RecyclerView?>(R.id.recyeler_view)
        for (i in 0 until (list?.childCount ?: 0)) {
            val row = list!!.getChildAt(i).findViewById<TextView>(R.id.text_view1)
            println("  " + row.text)
        }
    }
}
