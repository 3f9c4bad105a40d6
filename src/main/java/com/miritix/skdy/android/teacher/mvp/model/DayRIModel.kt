/*
 * Holds a type and optional DayRISonModel children; num counts them, giving zero when childs is
 * null.
 */
package com.miritix.skdy.android.teacher.mvp.model

class DayRIModel {
    var type: String? = null
    var childs: List<DayRISonModel>? = null
    val num: Int
        get() = childs?.size ?: 0
}
