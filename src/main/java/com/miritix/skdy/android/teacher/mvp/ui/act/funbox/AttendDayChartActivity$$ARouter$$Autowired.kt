/*
 * Copies the "keyValue" string extra from the launching intent into an AttendDayChartActivity's
 * public field. If the extra is absent, the field keeps its empty default.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AttendDayChartActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not an AttendDayChartActivity.
        val substitute = target as AttendDayChartActivity
        substitute.intent.getStringExtra("keyValue")?.let { substitute.keyValue = it }
    }
}
