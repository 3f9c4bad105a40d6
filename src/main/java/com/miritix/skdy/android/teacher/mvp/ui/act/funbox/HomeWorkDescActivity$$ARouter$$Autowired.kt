/*
 * Copies the launching intent's extras into a HomeWorkDescActivity's fields. status keeps its
 * current value when its extra is absent, while headPath, name and homeworkSubmitId take whatever
 * getStringExtra returns, including null.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `HomeWorkDescActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for a null target or for any object that is not a HomeWorkDescActivity.
        val substitute = target as HomeWorkDescActivity
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
        substitute.headPath = substitute.intent.getStringExtra("headPath")
        substitute.name = substitute.intent.getStringExtra("name")
        substitute.homeworkSubmitId = substitute.intent.getStringExtra("homeworkSubmitId")
    }
}
