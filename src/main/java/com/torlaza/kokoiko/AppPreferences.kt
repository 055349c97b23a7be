/*
 * Wraps the default shared preferences for the given context, reading strings with a fallback
 * value and writing them with a synchronous commit.
 */
package com.torlaza.kokoiko

import android.content.Context
import android.preference.PreferenceManager

class AppPreferences(private val context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getString(key: String, defaultValue: String): String? = preferences.getString(key, defaultValue)
    fun setString(key: String, value: String) = preferences.edit().putString(key, value).commit()
}
