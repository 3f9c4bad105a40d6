/*
 * Copies the pageType and medcineId extras from the activity's launching intent into its
 * @Autowired fields when inject runs.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `MedicationSonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MedicationSonActivity
        // A missing pageType extra keeps the current value, which is -1 by default.
        substitute.pageType = substitute.intent.getIntExtra("pageType", substitute.pageType)
        // No default is passed here, so a missing extra sets medcineId to null.
        substitute.medcineId = substitute.intent.getStringExtra("medcineId")
    }
}
