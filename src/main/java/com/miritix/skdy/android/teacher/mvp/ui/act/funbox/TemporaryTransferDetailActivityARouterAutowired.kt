/*
 * Copies the tmpId, childId and status intent extras into a TemporaryTransferDetailActivity's
 * fields through ARouter's ISyringe contract.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TemporaryTransferDetailActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService:SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any other object type throws ClassCastException.
    val substitute = `object` as TemporaryTransferDetailActivity
    // getStringExtra returns null for a missing extra, replacing the "" default.
    substitute.tmpId = substitute.intent.getStringExtra("tmpId")
    substitute.childId = substitute.intent.getStringExtra("childId")
    // The current field value is the fallback, so a missing extra keeps 0.
    substitute.status = substitute.intent.getIntExtra("status", substitute.status)
  }
}
