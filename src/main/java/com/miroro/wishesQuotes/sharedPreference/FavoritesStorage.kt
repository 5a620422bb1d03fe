/*
 * Persists the favourite WallItem list with Gson in a private preferences file. Callers read the
 * whole list, change it and store it back, since each store overwrites the last.
 */
package com.miroro.wishesQuotes.sharedPreference

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.miroro.wishesQuotes.models.WallItem

/**
 * Keeps the favourite images as a JSON list in the app's SharedPreferences, in the order they
 * were stored.
 */
class FavoritesStorage(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    // Null when no favourites were ever stored.
    fun loadFavorites(): List<WallItem>? {
        val json = sharedPreferences.getString(favoritesKey, null) ?: return null
        // A stored empty list comes back as an empty list, not as null.
        return Gson().fromJson(json, object : TypeToken<List<WallItem>>() {}.type)
    }

    // Replaces the stored list with this one.
    fun storeFavorites(list: List<WallItem>) {
        // commit writes synchronously, so a load right after a store already sees the new list.
        sharedPreferences.edit().putString(favoritesKey, Gson().toJson(list)).commit()
    }

    companion object {
        private const val prefName = "favorites"
        private const val favoritesKey = "favorite_items"
    }
}
