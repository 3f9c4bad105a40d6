/*
 * Copies the string extras childId, orgCode and pageName from the launching intent into the
 * matching AddActivity fields; a missing extra sets that field to null.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an AddActivity, or this cast throws.
        val substitute = target as AddActivity
        substitute.childId = substitute.intent.getStringExtra("childId")
        substitute.orgCode = substitute.intent.getStringExtra("orgCode")
        substitute.pageName = substitute.intent.getStringExtra("pageName")
    }
}
