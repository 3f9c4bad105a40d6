/*
 * Holds five nullable attendance counts named qt, sj, bj, zc and jjgc, and tests whether all of
 * them are empty.
 */
package com.miritix.skdy.android.teacher.mvp.model

class AttendChartInfo {
    var qt: Int? = null
    var sj: Int? = null
    var bj: Int? = null
    var zc: Int? = null
    var jjgc: Int? = null

    /**
     * 判断参数是否为空
     */
    fun isNullSize(): Boolean {
        // This is true only when every count is null or 0. For example, qt = 0, sj = null and bj =
        // 2 gives false.
        return (qt == null || qt != null && qt == 0)
                && (sj == null || sj != null && sj == 0)
                && (bj == null || bj != null && bj == 0)
                && (zc == null || zc != null && zc == 0)
                && (jjgc == null || jjgc != null && jjgc == 0)
    }
}
