/*
 * Initializes the ad SDKs and vector drawable support when the process starts, installs MultiDex,
 * and keeps a static reference to the running Application. The companion helpers reach that
 * reference through getInstance, so hasNetwork can be called without passing a Context. They also
 * offer a URL validity check that does not depend on any instance.
 */
package com.miroro.wishesQuotes

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.unity3d.ads.UnityAds
import java.net.URL

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // The companion helpers use this stored reference, so it has to be set before hasNetwork
        // is called.
        instance = this
        MobileAds.initialize(this) {}

        AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
        AppLovinSdk.getInstance(this).setMediationProvider("max")
        AppLovinSdk.initializeSdk(this) { configuration: AppLovinSdkConfiguration? -> }
        val unityGameId = resources.getString(R.string.unity_game_id)
        val testMode = resources.getBoolean(R.bool.test_mode)
        UnityAds.initialize(this, unityGameId, testMode)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        MultiDex.install(this)
    }

    /**
     * Returns false when there is no active network, and also when one exists but does not report
     * itself as connected.
     */
    fun checkIfHasNetwork(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }


    companion object {
        private var instance: App? = null

        @JvmStatic
        fun hasNetwork(): Boolean {
            return getInstance().checkIfHasNetwork()
        }

        @JvmStatic
        fun isValid(url: String?): Boolean {
            return try {
                URL(url).toURI()
                true
            } catch (e: Exception) {
                false
            }
        }


        @JvmStatic
        fun getInstance(): App {
            if (instance == null) {
                instance = App()
            }
            return instance!!
        }
    }
}
