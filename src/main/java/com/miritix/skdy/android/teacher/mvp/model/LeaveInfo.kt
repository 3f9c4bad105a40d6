package com.miritix.skdy.android.teacher.mvp.model

class LeaveInfo {
    var temperature: String? = null
    var sickInfo: List<String> = arrayListOf()
    /**
     * Each entry is followed by ';': ["a","b"] gives "a;b;", and an empty list gives "".
     */
    fun getSickInfo_2(): String {
        var sickInfo = ""
        for (s in this.sickInfo) {
            sickInfo = sickInfo + s + ";"
        }
        return sickInfo
    }
}
