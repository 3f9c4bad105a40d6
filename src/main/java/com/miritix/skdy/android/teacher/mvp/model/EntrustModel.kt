package com.miritix.skdy.android.teacher.mvp.model

class EntrustModel {
    var entrustId // 主键
            : String? = null
    var remark // 备注
            : String? = null
    var headPath: String? = null
    var name // 名称
            : String? = null
    var guardianName: String? = null
    var entrustTime // 委托时间
            : String? = null
    var guardName // 请假人
            : String? = null
    var sex // 性别 1：男，2：女
            : Int? = null
    var crtTime: String? = null
    /**
     * Untyped here, so callers must cast before use.
     */
    var familyRelations: Any? = null
    var entrust // 委托详情
            : EntrustDescModel? = null
    var statusRemark // 请假状态描述或拒绝原因
            : String? = null
    /**
     * -1 means unset for type, status, periodType and periodUnit, outside every listed code.
     */
    var type // 1:在园2：放学3：离园带走幼儿
            = -1
    var status // 审批状态 1通过，2驳回,3:待审批
            = -1
    var periodType // 委托时间段类型  1上午 2下午 3全天
            = -1
    var periodUnit // 委托时间段单位 0周1月2季3半年4自定义5日期区间6时间段
            = -1
    var expire // 是否超过当时时间类型
            : Int? = null
}
