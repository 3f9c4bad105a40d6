/*
 * Describes one week of recipes with identifying fields, a start and end date, and one optional
 * WeekInfo per weekday from Monday to Sunday, looked up by index through getWeekInfo.
 */
package com.miritix.skdy.android.teacher.mvp.model

class RecipesInfo {
    var recipesId: String? = null
    var year: String? = null
    var term: String? = null
    var weekStartDate: String? = null
    var weekEndDate: String? = null
    var name: String? = null
    var mondayInfo: WeekInfo? = null
    var tuesdayInfo: WeekInfo? = null
    var wednesdayInfo: WeekInfo? = null
    var thursdayInfo: WeekInfo? = null
    var fridayInfo: WeekInfo? = null
    var saturdayInfo: WeekInfo? = null
    var sundayInfo: WeekInfo? = null
    /**
     * Maps a zero-based day index to its field, with 0 as Monday and 6 as Sunday, so position 4
     * returns fridayInfo.
     */
    fun getWeekInfo(position: Int): WeekInfo? {
        return when (position) {
            0 -> {
                mondayInfo
            }
            1 -> {
                tuesdayInfo
            }
            2 -> {
                wednesdayInfo
            }
            3 -> {
                thursdayInfo
            }
            4 -> {
                fridayInfo
            }
            5 -> {
                saturdayInfo
            }
            6 -> {
                sundayInfo
            }
            else -> {
                null
            }
        }
    }
}
