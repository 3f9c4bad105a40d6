/*
 * Copies the string extras entrustId, medcineId and pageName from the activity's intent into the
 * matching @JvmField fields, which therefore must stay directly assignable. A missing extra sets
 * its field to null, and passing any object other than MedicationBackActivity fails the cast.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MedicationBackActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as MedicationBackActivity
    target.entrustId = target.intent.getStringExtra("entrustId")
    target.medcineId = target.intent.getStringExtra("medcineId")
    target.pageName = target.intent.getStringExtra("pageName")
  }
}
