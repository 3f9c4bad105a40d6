/*
 * Fills MCSonActivity's route fields from the intent that launched it: inject casts the target,
 * then copies four string extras and two int extras into the matching fields.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MCSonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MCSonActivity?
        substitute!!.childId = substitute.intent.getStringExtra("childId")
        substitute.childName = substitute.intent.getStringExtra("childName")
        substitute.morningCheckId = substitute.intent.getStringExtra("morningCheckId")
        substitute.date = substitute.intent.getStringExtra("date")
        // For the int extras, the field's current value is the default, so a missing extra leaves
        // status at 1 and mcStatus at -1.
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
        substitute.mcStatus = substitute.intent.getIntExtra("mcStatus", substitute.mcStatus)
    }
}
