package com.miritix.skdy.android.teacher.mvp.model

/**
 * A homework item; also the JSON body of addHomework.
 */
class HomeWorkModel {
    var homeworkId: String? = null
    var homework: String? = null // the homework text
    var type: Int? = null // 0 or 1, chosen on the create screen
    var status: Int? = null // 1 = current
    var beginTime: String? = null // yyyy-MM-dd HH:mm:ss
    var endTime: String? = null // yyyy-MM-dd HH:mm:ss
    var pic: String? = null
    var video: String? = null
    var subCount: Int? = null
    var viewCount: Int? = null
}
