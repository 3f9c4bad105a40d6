/*
 * A name and description pair, both nullable and null by default.
 */
package com.miritix.skdy.android.teacher.mvp.model

class CalendarDescModel {
    var name: String? = null
    var desc: String? = null
}
