/*
 * Fills ClassPhotoSonActivity's pageName from the launching intent's "pageName" string extra when
 * inject is handed that activity.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ClassPhotoSonActivity$$ARouter$$Autowired` : ISyringe {
  private lateinit  var serializationService: SerializationService
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ClassPhotoSonActivity
    // Keeps the field's current value when the intent has no such extra.
    substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
  }
}
