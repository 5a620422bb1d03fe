/*
 * Wraps one SharedPreferences file for typed reads and writes, using a single editor created at
 * construction for every write. Each setter puts one value and commits it synchronously before
 * returning. Getters fall back to defaults when a key is absent: true, an empty string or 0.
 */
package com.miroro.wishesQuotes.sharedPreference

import android.content.Context
import android.content.SharedPreferences

class PrefManager(var context: Context) {

    private var sharedPreferences: SharedPreferences
    /**
     * All setters and remove share this editor, and each commits right after its own change.
     */
    private var sharedPreferencesEditor: SharedPreferences.Editor
    private var privateMode = Context.MODE_PRIVATE
    private val prefName = "status_app"

    init {
        // Only this app can read the file.
        sharedPreferences = context.getSharedPreferences(prefName, privateMode)
        sharedPreferencesEditor = sharedPreferences.edit()
    }
    fun setBoolean(key: String?, value: Boolean = false) {
        sharedPreferencesEditor.putBoolean(key, value)
        sharedPreferencesEditor.commit()
    }
    fun setString(key: String?, value: String?) {
        sharedPreferencesEditor.putString(key, value)
        sharedPreferencesEditor.commit()
    }

    fun setInt(key: String?, value: Int) {
        sharedPreferencesEditor.putInt(key, value)
        sharedPreferencesEditor.commit()
    }
    // Missing keys read as true
    fun getBoolean(key: String?): Boolean {
        return sharedPreferences.getBoolean(key, true)
    }

    fun remove(key: String?) {
        // Removing an absent key commits nothing.
        if(sharedPreferences.contains(key)) {
            sharedPreferencesEditor.remove(key)
            sharedPreferencesEditor.commit()
        }
    }
    fun getString(key: String?): String? {
        // An absent key yields an empty string, so callers cannot tell it apart from a stored
        // empty value.
        return if(sharedPreferences.contains(key)) {
            sharedPreferences.getString(key, "")
        } else {
            ""
        }
    }
    fun getInt(key: String?): Int {
        // A missing key reads as 0, the same as a stored zero.
        return sharedPreferences.getInt(key, 0)

    }

    companion object {
        private const val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
    }

    }
