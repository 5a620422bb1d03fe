/*
 * Shows the splash fragment and, if the device is online, waits for SPLASH_SCREEN_TIMEOUT before
 * reading the "Ads" node of the Firebase Realtime Database once. Known ad unit ids and the two ad
 * type choices are copied into preferences, where SecondActivity and other screens read them.
 * After the read, whether it succeeded or failed, openNextScreen swaps in WelcomeFragment or
 * starts MainActivity, depending on the storage permission. When offline, only a dialog appears
 * and no next screen is opened.
 */
package com.miroro.wishesQuotes.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.miroro.wishesQuotes.App
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.ui.fragments.SplashFragment
import com.miroro.wishesQuotes.ui.fragments.WelcomeFragment
import com.miroro.wishesQuotes.utils.Constant

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, SplashFragment())
            .commit()
        onView()
    }

    private fun onView() {
        // Offline nothing is scheduled, so the splash fragment stays on screen.
        if (App.hasNetwork()) {
            // The delayed call runs on the thread that created this Handler, here the main thread
            // of onCreate.
            Handler().postDelayed({
                getAdsDataFromDatabase()
            }, Constant.SPLASH_SCREEN_TIMEOUT)
        } else {
            AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage(R.string.internet)
                .setPositiveButton("okk") { dialogInterface: DialogInterface, _: Int -> dialogInterface.cancel() }
                .setIcon(R.drawable.ic_signal)
                .show()
        }
    }

    private fun getAdsDataFromDatabase() {
        // A single-value listener gets exactly one callback, either onDataChange or onCancelled,
        // and then detaches.
        Constant.dataBaseReference
            .child("Ads")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val adsData = snapshot.children

                    // The expected shape is Ads/AdsId/<id keys>, Ads/BannerAndInterstitalAdType
                    // and Ads/NativeAdType. Any other keys are ignored. An absent key leaves the
                    // stored preference as it was, and an empty or missing node skips the loop
                    // entirely.
                    for (ds in adsData) {
                        // The hasChildren check skips an AdsId that is stored as a plain value
                        // instead of a node.
                        if (ds.key == "AdsId" && ds.hasChildren()) {
                            for (ds2 in ds.children) {
                                if (ds2.key == "AdmobBannerId") {
                                    // value.toString stores the text form of the value, so a
                                    // number such as 123 becomes "123".
                                    Constant.getPrefManager().setString("AdmobBannerId", ds2.value.toString())
                                }
                                if (ds2.key == "AdmobInterstitalId") {
                                    Constant.getPrefManager().setString("AdmobInterstitalId", ds2.value.toString())
                                }
                                if (ds2.key == "admob_native_id") {
                                    Constant.getPrefManager().setString("admob_native_id", ds2.value.toString())
                                }
                                if (ds2.key == "ApplovinBannerId") {
                                    Constant.getPrefManager().setString("ApplovinBannerId", ds2.value.toString())
                                }
                                if (ds2.key == "ApplovinInterstitalId") {
                                    Constant.getPrefManager().setString("ApplovinInterstitalId", ds2.value.toString())
                                }
                                if (ds2.key == "ApplovinNativeId") {
                                    Constant.getPrefManager().setString("ApplovinNativeId", ds2.value.toString())
                                }
                                if (ds2.key == "UnityBannerId") {
                                    Constant.getPrefManager().setString("UnityBannerId", ds2.value.toString())
                                }
                                if (ds2.key == "UnityInterstitalId") {
                                    Constant.getPrefManager().setString("UnityInterstitalId", ds2.value.toString())
                                }
                            }
                        }

                        // The stored text selects the banner network. For example, "applovin"
                        // makes SecondActivity show the AppLovin banner.
                        if (ds.key == "BannerAndInterstitalAdType") {
                            Constant.getPrefManager().setString(
                                "BannerAndInterstitalAdType", ds.value.toString()
                            )
                        }
                        if (ds.key == "NativeAdType") {
                            Constant.getPrefManager().setString("NativeAdType", ds.value.toString())
                        }
                    }
                    // Runs only after every child has been processed, so all preferences are
                    // written before the next screen reads them.
                    openNextScreen()
                }

                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(this@SplashActivity, "" + error.message, Toast.LENGTH_SHORT)
                        .show()
                    // The ad settings keep their stored values; the app still goes on.
                    openNextScreen()
                }
            })
    }


    private fun openNextScreen() {
        // Without storage permission, WelcomeFragment replaces the splash in this activity.
        // Otherwise MainActivity starts and this activity finishes, so Back does not return here.
        // The user may have left by now, after the state was saved.
        if (!hasStoragePermission()) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_layout, WelcomeFragment())
                    .commitAllowingStateLoss()

        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun hasStoragePermission(): Boolean {
        // Only checks whether the permission is already granted; it never asks the user for it.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
