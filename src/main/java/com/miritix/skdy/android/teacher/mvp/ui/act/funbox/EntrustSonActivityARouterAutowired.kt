/*
 * Copies the "pageType" and "entrustId" extras from the launching intent into the matching
 * EntrustSonActivity fields.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `EntrustSonActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException if the target is not an EntrustSonActivity.
    val substitute = target as EntrustSonActivity
    // With no extra, the field's current value, -1, is kept.
    substitute.pageType = substitute.intent.getIntExtra("pageType", substitute.pageType)
    // A missing extra sets the field to null.
    substitute.entrustId = substitute.intent.getStringExtra("entrustId")
  }
}
