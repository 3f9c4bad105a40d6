/*
 * Opens a private preferences file under the caller's name; editor() returns a new Editor on each
 * call, so edits must be committed on that same one.
 */
package com.evdelia.utils.commons.utils

import android.content.Context
import android.content.SharedPreferences

/** A named SharedPreferences file. */
class PreTools(context: Context, name: String) {
    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun editor(): SharedPreferences.Editor = preferences.edit()
}
