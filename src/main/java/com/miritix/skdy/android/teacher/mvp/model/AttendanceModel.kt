/*
 * Groups AttendanceInfo records into five lists named like the counts in AttendChartInfo. Each
 * list starts empty rather than null.
 */
package com.miritix.skdy.android.teacher.mvp.model

class AttendanceModel {

    var qt: MutableList<AttendanceInfo> = mutableListOf()
    var sj: MutableList<AttendanceInfo> = mutableListOf()
    var bj: MutableList<AttendanceInfo> = mutableListOf()
    var zc: MutableList<AttendanceInfo> = mutableListOf()
    var jjgc: MutableList<AttendanceInfo> = mutableListOf()
}
