package com.syrino.android.models.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.contexts.MBApplication

/**
 * Reads and writes the app's shared preferences (the keys are in
 * [com.syrino.android.models.configs.SharedPrefsConfig]).
 */
object SharedPrefUtil
{
    /** The app's default preferences file, the one AndroidX Preference would also use. */
    @JvmStatic
    val preferences: SharedPreferences
        get() = MBApplication.context.let {
            it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE)
        }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    /** Written in the background (apply), so a caller on the main thread does not wait on disk. */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    // Feed: saved post drafts.
    @JvmStatic
    fun getString(key: String): String? = preferences.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
