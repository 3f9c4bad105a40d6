/*
 * Copies the "date" and "status" intent extras onto a MorningCheckActivity during ARouter
 * injection.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MorningCheckActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target type.
        val substitute = target as MorningCheckActivity
        substitute.date = substitute.intent.getStringExtra("date")
        // A missing "status" keeps the field's current value, while a missing "date" sets it to
        // null.
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
    }
}
