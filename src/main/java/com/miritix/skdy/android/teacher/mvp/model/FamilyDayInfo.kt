/*
 * Splits family-day models into a mutable applying list and a read-only applyed list, both
 * starting empty.
 */
package com.miritix.skdy.android.teacher.mvp.model

class FamilyDayInfo{
    var applying: MutableList<FamilyDayModel> = ArrayList()
    var applyed: List<FamilyDayModel> = ArrayList()
}
