/*
 * Mutable calendar-day record combining date parts, holiday identifiers, and teacherWork and
 * childStudy integers, all nullable.
 */
package com.miritix.skdy.android.teacher.mvp.model

class HolidayModel {
    var chineseCalName: String? = null//日历
    var date: String? = null//日期
    var day: Int? = null
    var holidayName: String? = null//假期名称
    var holidaysId: String? = null//假期id
    var holidaysItemId: String? = null
    var month: Int? = null
    var week: Int? = null
    var year: Int? = null
    var teacherWork: Int? = null
    var childStudy: Int? = null
}
