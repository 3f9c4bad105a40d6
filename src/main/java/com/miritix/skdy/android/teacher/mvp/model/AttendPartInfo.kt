/*
 * Holds the same five nullable counts as AttendChartInfo. It adds a total count, an optional
 * child, an optional tongji summary and two lists of AttendPartItemInfo entries.
 */
package com.miritix.skdy.android.teacher.mvp.model

class AttendPartInfo {
    var qt: Int? = null
    var sj: Int? = null
    var count: Int? = null
    var bj: Int? = null
    var zc: Int? = null
    var jjgc: Int? = null
    var child: ChildModel? = null


    var tongji: AttendChartInfo? = null

    var list: MutableList<AttendPartItemInfo> = mutableListOf()
    var attendDetail: MutableList<AttendPartItemInfo> = mutableListOf()

    /**
     * 判断参数是否为空
     */
    fun isNullSize(): Boolean {
        // This is true only when qt, sj, bj, zc and jjgc are each null or 0. It does not look at
        // count, tongji or the lists, so count = 5 with all five fields at 0 still gives true.
        return (qt == null || qt != null && qt == 0)
                && (sj == null || sj != null && sj == 0)
                && (bj == null || bj != null && bj == 0)
                && (zc == null || zc != null && zc == 0)
                && (jjgc == null || jjgc != null && jjgc == 0)
    }

}
