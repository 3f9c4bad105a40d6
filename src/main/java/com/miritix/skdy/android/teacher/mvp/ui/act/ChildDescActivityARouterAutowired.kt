/*
 * Copies the "childId" and "childName" intent extras into a ChildDescActivity when ARouter injects
 * it; a field becomes null if its extra is absent.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChildDescActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not a ChildDescActivity.
        val substitute = target as ChildDescActivity
        substitute.childId = substitute.intent.getStringExtra("childId")
        substitute.childName = substitute.intent.getStringExtra("childName")
    }
}
