/*
 * Mutable holder for one family's application: nullable counts, paid flag and amount, plus child
 * and parent UserModel lists that start empty.
 */
package com.miritix.skdy.android.teacher.mvp.model

class FamilyModel {
    var payed: Int? = null
    var activityApplyId: String? = null//家庭申请活动ID
    var childNum: Int? = null//幼儿人数
    var paymentAmount: Float? = null //支付金额
    var parentNum: Int? = null//陪同人数
    var childInfo: List<UserModel> = ArrayList()//小孩用户信息
    var parentInfo:List<UserModel> = ArrayList()//父母信息

}
