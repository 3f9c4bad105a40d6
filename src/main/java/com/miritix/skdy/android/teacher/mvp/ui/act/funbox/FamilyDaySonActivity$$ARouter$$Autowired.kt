/*
 * Copies launch extras from the activity's intent into the matching FamilyDaySonActivity fields.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FamilyDaySonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is anything other than a FamilyDaySonActivity.
        val substitute = target as FamilyDaySonActivity
        substitute.pageType = substitute.intent.getIntExtra("pageType", substitute.pageType)
        // pageType keeps its current value when its extra is absent, but a missing activityId
        // becomes an empty string.
        substitute.activityId = substitute.intent.getStringExtra("activityId") ?: ""
    }
}
