/*
 * Keeps app-wide constants in one object: a root Firebase Realtime Database reference, item
 * view-type codes, database node and key names for categories, wishes and ad settings, and a
 * lazily created PrefManager. The database reference is built when Constant is first accessed, so
 * Firebase must be usable by then. getPrefManager reads App.getInstance(), so the App instance
 * must exist before its first call.
 */
package com.miroro.wishesQuotes.utils

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.miroro.wishesQuotes.App
import com.miroro.wishesQuotes.sharedPreference.PrefManager

object Constant {

    private const val DATABASE_NAME = "BestWishes"
    /**
     * Built once, on first access to Constant; child paths such as CHILD_DATABASE or ADS_DATABASE
     * hang under this node.
     */
    val dataBaseReference: DatabaseReference =
        FirebaseDatabase.getInstance("https://sample-project.example/")
            .getReference(DATABASE_NAME)

    /**
     * These codes must stay distinct so list item types can be told apart.
     */
    const val IMAGE_VIEW_TYPE = 1
    const val ADMOB_AD_VIEW_TYPE = 2
    const val TEXT_VIEW_TYPE = 3
    const val ADMOB_NATIVE_ID = "admob_native_id"
    const val PRIVACY_POLICY_LINK = "https://privacy.example/policy"
    const val SHARE_TEXT = "Get All Type Festival Wishes/Captions/Quotes/Status. Download WishMe 2024. "
    /**
     * Milliseconds, so 1000L waits one second.
     */
    const val SPLASH_SCREEN_TIMEOUT = 1000L

    const val CALLED_NAME = "Name"
    const val NAME = "name"
    const val TEXT_WISHES = "TextWishes"
    const val CHILD_DATABASE = "Category"
    const val IMAGE = "image"
    const val NATIVE_AD_TYPE = "NativeAdType"
    const val TEXT = "TEXT"
    const val LOGO = "logo"


    const val ADS_DATABASE = "Ads"
    const val ADS_ID_DATABASE = "AdsId"
    const val ADMOB = "admob"
    const val APPLOVIN = "applovin"
    const val UNITY = "unity"
    const val AD_TYPE = "BannerAndInterstitalAdType"
    const val ADMOB_BANNER_ID = "AdmobBannerId"
    const val ADMOB_INTERSTITAL_ID= "AdmobInterstitalId"
    const val UNITY_BANNER_ID = "UnityBannerId"
    const val UNITY_INTERSTITAL_ID= "UnityInterstitalId"
    const val APPLOVIN_BANNER_ID = "ApplovinBannerId"
    const val APPLOVIN_INTERSTITAL_ID= "ApplovinInterstitalId"
    const val APPLOVIN_NATIVE_ID= "ApplovinNativeId"


    private lateinit var prefManager: PrefManager

    // Creates the shared PrefManager on first use
    @JvmStatic
    fun getPrefManager(): PrefManager {
        // The isInitialized check stops a read of the lateinit field from throwing before its
        // first assignment.
        if (!::prefManager.isInitialized)prefManager= PrefManager(App.getInstance())

        return prefManager
    }
}
