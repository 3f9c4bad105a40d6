/*
 * Converts dp to whole pixels at the system density, rounded: 10 dp at density 2.75 gives 28.
 */
package com.evdelia.utils.commons.utils

import android.content.res.Resources

fun dip2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("dip2pxOf")
fun Float.dip2px(): Int = dip2px(this)
