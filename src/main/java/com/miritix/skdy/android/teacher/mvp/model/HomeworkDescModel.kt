/*
 * Mutable record of one homework submission: content, submit time, guardian details, picture and
 * video lists that start empty, and count, comment and status.
 */
package com.miritix.skdy.android.teacher.mvp.model

class HomeworkDescModel {
    var content: String? = null//作业内容
    var submitTime: String? = null//提交作业时间
    var guardianName: String? = null//家长名称
    var familyRelations: Int? = null//家长关系
    var guardName: String? = null//监护人名称
    var pic: List<String> = ArrayList()
    var video: List<String> = ArrayList()
    var homeworkSubmitId: String? = null
    var count: Int? = null
    var comment: String? = null
    var status: Int? = null//作业状态
}
