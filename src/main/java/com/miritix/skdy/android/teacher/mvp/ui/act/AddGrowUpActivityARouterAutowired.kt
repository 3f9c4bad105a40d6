/*
 * Copies the five string extras from the activity's intent into its matching autowired fields,
 * using the field names as keys. A missing extra leaves its field null.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddGrowUpActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast assumes the target is an AddGrowUpActivity; any other object fails with a
        // ClassCastException.
        val substitute = target as AddGrowUpActivity
        substitute.pageName = substitute.intent.getStringExtra("pageName")
            substitute.headPath = substitute.intent.getStringExtra("headPath")
            substitute.userName = substitute.intent.getStringExtra("userName")
            substitute.time = substitute.intent.getStringExtra("time")
            substitute.userId = substitute.intent.getStringExtra("userId")
    }
}
