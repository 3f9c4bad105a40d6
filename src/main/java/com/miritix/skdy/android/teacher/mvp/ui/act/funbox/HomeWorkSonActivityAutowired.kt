/*
 * Copies the launch intent's pageType, type and homeworkId extras into a HomeWorkSonActivity; any
 * missing extra leaves its field at the current default.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity>$$ARouter$$Autowired"
class `HomeWorkSonActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as HomeWorkSonActivity
    substitute.pageType = substitute.intent.getIntExtra("pageType", substitute.pageType)
    substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    // A missing string extra gives null, so the elvis keeps the empty default that initData
    // rejects.
    substitute.homeworkId = substitute.intent.getStringExtra("homeworkId") ?: substitute.homeworkId
  }
}
