/*
 * Bundles one child with that child's entrust, leave and medication records. The child is null and
 * the three lists are empty until filled.
 */
package com.miritix.skdy.android.teacher.mvp.model

class ChildDetailModel {
    //子
    var child: ChildModel? = null
    //委托
    var entrust: MutableList<EntrustModel> = mutableListOf()
    //请假
    var leaveUser: MutableList<LeaveSonModel> = mutableListOf()
    //服药
    var medcines: MutableList<MedicationInfo> = mutableListOf()
}
