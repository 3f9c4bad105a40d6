/*
 * Fills MCYCActivity's @Autowired fields from its launching intent, copying the "childName" and
 * "date" string extras.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MCYCActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        val instance = ARouter.getInstance()
        serializationService = instance.navigation(SerializationService::class.java)
        // Throws ClassCastException for anything other than MCYCActivity.
        val substitute = `object` as MCYCActivity
        // getStringExtra returns null for a missing extra, so the "" default is replaced by null.
        substitute.childName = substitute.intent.getStringExtra("childName")
        substitute.date = substitute.intent.getStringExtra("date")
    }
}
