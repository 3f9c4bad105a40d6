/*
 * Describes one dated entry with person fields, child fields, weather and time strings, and a list
 * of DynamicTvModel items, which callers add to because the list itself is a val.
 */
package com.miritix.skdy.android.teacher.mvp.model

class DynamicDescInfo {
    /**
     * Starts with a fixed non-null label, so type is never null.
     */
    var type: String = "活动"
    val tvList: MutableList<DynamicTvModel> = mutableListOf<DynamicTvModel>()
    var guardId: String? = null
    var name: String? = null
    var head: String? = null
    var personType: Int? = null
    var dutyName: String? = null
    var childId: String? = null
    var childName: String? = null
    var weather: String? = null
    var mouthTime: String? = null
    var crtTime: String? = null
    var week: String? = null
    val grownTree: DynamicDescFile? = null
    var guardRelations: Int? = null
    var grownTreeFamilyId: String? = null
    var classId: String? = null
}
