/*
 * Holds details of one request as strings and turns a list of allergy codes into readable text.
 */
package com.miritix.skdy.android.teacher.mvp.model

import com.miritix.skdy.android.teacher.utils.AllergyUtils

class EntrustDescModel {
    var objectName: String? = null
    var sendTime: String? = null
    var objectPostion: String? = null
    var allergyInfo: List<String> = ArrayList()
    /**
     * Appends AllergyUtils.getName for each code followed by a semicolon, so two codes give "A;B;"
     * and an empty list gives "".
     */
    val allergy: String
        get() {
            var str = ""
            for (s in allergyInfo) {
                str = str + AllergyUtils.getName(s)
                str += ";"
            }
            return str
        }
    var pickTime: String? = null
    var clothesPostion: String? = null
    var clothesName: String? = null
}
