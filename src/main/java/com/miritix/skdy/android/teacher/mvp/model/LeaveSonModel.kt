/*
 * Mutable record of one leave entry. Every field starts null except sickFiles, which starts as an
 * empty list.
 */
package com.miritix.skdy.android.teacher.mvp.model

class LeaveSonModel {
    var leaveUserId: String? = null
    var orgCode: String? = null
    var name: String? = null
    var guardName: String? = null
    var headPath: String? = null
    /**
     * Typed Any?, so callers must check or cast the value before using it.
     */
    var familyRelations: Any? = null
    var sex: Int? = null
    var leave: String? = null
    var type: Int? = null
    var leaveStartTime: String? = null
    var leaveEndTime: String? = null
    var crtTime: String? = null
    var status: Int? = null
    var backId: String? = null
    var backReason: String? = null
    var backSchoolRemark: String? = null
    var backStatus: Int? = null
    var childId: String? = null
    var guardianName: String? = null
    var sickRemark: String? = null
    var mouthTime: String? = null
    /**
     * Nested LeaveInfo, which stays null until it is assigned.
     */
    var leaveInfo: LeaveInfo? = null
    /**
     * Non-null, so callers can iterate it without a null check.
     */
    var sickFiles: List<String> = arrayListOf()
}
