/*
 * Mutable holder for one family-day activity: its text fields, applicant families, meal and pay
 * flags, a payment model, and a type computed by TimeUtils from its time strings.
 */
package com.miritix.skdy.android.teacher.mvp.model

import com.miritix.skdy.android.base.utils.TimeUtils
import java.util.Date

class FamilyDayModel {
    var address: String? = null//活动地点
    var activityName: String? = null//活动名称
    var activityApplys: List<FamilyModel> = ArrayList()//用户列表
    var activityId: String? = null//活动id
    var applyNum: String? = null//参与人数
    var applyed: String? = null//申请状态
    var date: String? = null //活动日期
    var endTime: String? = null//活动结束时间
    var meal: Int = 0
    var pay: Int = 0
    var paymentAmount: PayModel? = null
    var startTime: String? = null//活动开始时间
    var topic: String? = null//主题


    /**
     * Recomputed on every read from the current time and the parsed endTime and date; a null
     * string is passed to the parser as an empty string.
     */
    val type: Int
        get() = TimeUtils.parseTime9(
            Date(),
            TimeUtils.parseTime6(endTime ?: ""),
            TimeUtils.parseTime6(date ?: "")
        )
}
