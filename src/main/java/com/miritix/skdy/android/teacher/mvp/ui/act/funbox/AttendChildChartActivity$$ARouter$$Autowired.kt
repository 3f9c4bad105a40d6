/*
 * Copies the "keyValue" and "month" string extras from the launching intent into the matching
 * public fields of an AttendChildChartActivity. If an extra is absent, that field keeps its
 * default.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AttendChildChartActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not an
        // AttendChildChartActivity.
        val substitute = target as AttendChildChartActivity
        substitute.intent.getStringExtra("keyValue")?.let { substitute.keyValue = it }
        substitute.intent.getStringExtra("month")?.let { substitute.month = it }
    }
}
