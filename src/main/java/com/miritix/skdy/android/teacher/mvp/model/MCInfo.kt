/*
 * Mutable record that nests an MCSonInfo and a LeaveSonModel beside its own fields. Every property
 * starts null, including files.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MCInfo {
    var mcb: MCSonInfo? = null
    /**
     * Holds a whole LeaveSonModel, so one record can carry a full leave entry.
     */
    var lcp: LeaveSonModel? = null
    var backId: String? = null
    var orgCode: String? = null
    var childId: String? = null
    var crtTime: String? = null
    var name: String? = null
    var sex: Int? = null
    var status: Int? = null
    var mcStatus: Int? = null
    var headPath: String? = null
    var backReason: String? = null
    var backSchoolRemark: String? = null
    var statusRemark: String? = null
    var files: List<String>? = null
    var mcId: String? = null

}
