/*
 * Serializable record of one item with sender, class and time fields, plus an optional ContentInfo
 * with text and images that is serialized along with it. isCheck and isRecommend start false.
 */
package com.miritix.skdy.android.teacher.mvp.model

import java.io.Serializable

class DynamicInfo : Serializable {
    var type = 1 // 1时为普通  2时为班级情况 3 每日饮食 4其他
    var headPath: String? = null
    var info: String? = null
    var content: ContentInfo? = null
    var head: String? = null
    var senderName: String? = null
    var status: Int? = null
    var crtTime: String? = null
    var crtBy: String? = null
    var className: String? = null
    var personType: Int? = null // 0老师 1家长
    var classMomentsId: String? = null
    var grownTreeFamilyId: String? = null
    var childId: String? = null
    var orgCode: String? = null // status 4获取
    var isCheck = false // 是否被选中
    var isRecommend = false
}
