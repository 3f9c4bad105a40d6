package com.miritix.skdy.android.teacher.mvp.model

class GrowUpInfo {
    var childId: String? = null//植树的孩子Id
    var description: String? = null//植树课程备注
    /**
     * file starts as an empty list, so having no attachments means empty, not null.
     */
    var file: MutableList<String> = ArrayList()//附件
    var grownTreeFamilyId: String? = null//植树的家园互通id
    var weather: String? = null//天气
    var week: String? = null//周期
}
