package com.miritix.skdy.android.teacher.mvp.model

/**
 * One row of a monthly attendance chart: a child (name, rate) or a day (date, status, type).
 */
class AttendPartItemInfo {
    var childId: String? = null
    var name: String? = null
    var date: String? = null
    /**
     * Only printed as "$rate%"; Gson reads a JSON number here as its literal text.
     */
    var rate: String? = null
    var status: Int? = null // 1 = attended
    var type: Int? = null // absence kind 1..4
}
