/*
 * Mutable record of one temporary pickup, holding child, guardian and contact fields, teacher and
 * gateway check results, and nested records of the same type.
 */
package com.miritix.skdy.android.teacher.mvp.model

//临时接送
class TempTransferModel {
    var id: String?=null
    var childId: String?=null
    var childName: String?=null
    var guardianName: String?=null
    var headPath: String?=null
    var classId: String?=null
    var signature: String?=null
    var name: String?=null
    var tel: String?=null
    var guardianId: String?=null
    var childSex: Int?=null
    var sex: Int?=null
    var type: Int?=null
    var status: Int?=null
    var date: String?=null
    var mouthTime: String?=null
    var crtTime:String?=null
    var teacherCheck :CheckModel?=null
    var gatewayCheck :CheckModel?=null
    /**
     * Starts as an empty list rather than null, unlike childs, so it can be iterated without a
     * null check.
     */
    var sonList: MutableList<TempTransferModel> = mutableListOf()
    var certificateFile: CertificateFile?=null
    var childs: MutableList<ChildModel>?=null
    var idNum: String?=null
}
