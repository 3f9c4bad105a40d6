/*
 * Copies the launch intent's extras into LeaveErrSonActivity's @JvmField properties, matching each
 * property to the extra of the same name.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `LeaveErrSonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is any other type.
        target as LeaveErrSonActivity
        target.backId = target.intent.getStringExtra("backId")
        target.orgCode = target.intent.getStringExtra("orgCode")
        target.childName = target.intent.getStringExtra("childName")
        target.date = target.intent.getStringExtra("date")
        // A missing status keeps the current value, -1 on a new activity, while missing string
        // extras become null.
        target.status = target.intent.getIntExtra("status", target.status)
    }
}
