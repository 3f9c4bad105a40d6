/*
 * Groups a date with DynamicSonModel and DynamicDescInfo lists and derives month and day display
 * text by splitting date on hyphens.
 */
package com.miritix.skdy.android.teacher.mvp.model

class DynamicDescModel {
    val list: MutableList<DynamicSonModel> = mutableListOf<DynamicSonModel>()
    val sonList: MutableList<DynamicDescInfo> = mutableListOf<DynamicDescInfo>()
    var date: String? = null
    var month: String? = null
    var day: String? = null
    var type = 1
    /**
     * A date like "yyyy-mm-dd" gives "yyyy年mm月"; a null date or fewer than three parts gives "--".
     */
    val myMonth: String get() {
        val date = date?.split("-")
        return if (date != null && date.size > 2) {
            "${date[0]}年${date[1]}月"
        } else {
            "--"
        }
    }

    val myDay: String get() {
        val date = date?.split("-")
        // Exactly three parts are required here, unlike myMonth, which accepts more.
        return if (date != null && date.size == 3) {
            // Returns the third part as written, so any leading zero is kept.
            date[2]
        } else {
            "--"
        }
    }
}
