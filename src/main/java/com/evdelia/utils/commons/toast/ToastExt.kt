/*
 * Holds shared, mutable toast styling defaults in one singleton: a color for each message kind, a
 * condensed typeface, a text size and an icon-tint flag.
 */
package com.evdelia.utils.commons.toast

import android.graphics.Color
import android.graphics.Typeface

object ToastExt {
    var DEFAULT_TEXT_COLOR: Int = Color.parseColor("#FFFFFF")
    var ERROR_COLOR: Int = Color.parseColor("#D50000")
    var INFO_COLOR: Int = Color.parseColor("#3F51B5")
    var SUCCESS_COLOR: Int = Color.parseColor("#388E3C")
    var WARNING_COLOR: Int = Color.parseColor("#FFA900")
    var NORMAL_COLOR: Int = Color.parseColor("#353A3E")
    val LOADED_TOAST_TYPEFACE: Typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
    /**
     * Reassigning this leaves LOADED_TOAST_TYPEFACE untouched, so the original typeface stays
     * available to restore.
     */
    var currentTypeface: Typeface = LOADED_TOAST_TYPEFACE
    var textSize: Int = 16
    var tintIcon: Boolean = true
}
