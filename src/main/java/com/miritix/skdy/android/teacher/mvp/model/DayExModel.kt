/*
 * Sorts EntrustModel records into seven lists, type1 to type6 plus typeOther, each starting empty
 * so callers can iterate without null checks.
 */
package com.miritix.skdy.android.teacher.mvp.model

class DayExModel {
    var type1: List<EntrustModel> = ArrayList()
    var type2: List<EntrustModel> = ArrayList()
    var type3: List<EntrustModel> = ArrayList()
    var type4: List<EntrustModel> = ArrayList()
    var type5: List<EntrustModel> = ArrayList()
    var type6: List<EntrustModel> = ArrayList()
    var typeOther: List<EntrustModel> = ArrayList()
}
