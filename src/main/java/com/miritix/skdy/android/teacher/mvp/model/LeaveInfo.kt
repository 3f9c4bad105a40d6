/*
 * Mutable holder for a temperature string and a list of strings, with a derived joined form.
 */
package com.miritix.skdy.android.teacher.mvp.model

class LeaveInfo {
    var temperature: String? = null
    var sickInfo: List<String> = arrayListOf()
    /**
     * Recomputed on each read, and every entry gets a trailing semicolon, so [a, b] yields "a;b;".
     */
    val sickInfo_2: String
        get() {
            var sickInfo = ""
            for (s in this.sickInfo) {
                sickInfo = sickInfo + s + ";"
            }
            return sickInfo
        }
}
