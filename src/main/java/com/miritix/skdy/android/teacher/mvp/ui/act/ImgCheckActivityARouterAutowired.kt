/*
 * Fills pageName on an ImgCheckActivity from its launching intent when this injector runs on it.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `ImgCheckActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override
    fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object other than an ImgCheckActivity makes this cast throw ClassCastException.
        val substitute = `object` as ImgCheckActivity
        // getStringExtra returns null when the extra is missing, which replaces the "" default.
        substitute.pageName = substitute.getIntent().getStringExtra("pageName")
    }
}
