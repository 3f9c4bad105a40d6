/*
 * Pairs a nullable childStudy count with a mutable list of AttendanceInfo records that starts
 * empty.
 */
package com.miritix.skdy.android.teacher.mvp.model

class AttendInfo {
    var childStudy: Int? = null
    var attend: MutableList<AttendanceInfo> = mutableListOf()
}
