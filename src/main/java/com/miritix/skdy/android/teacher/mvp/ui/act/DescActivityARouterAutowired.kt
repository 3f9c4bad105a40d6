/*
 * Reads route extras into a DescActivity. A missing pageName keeps the field's current value,
 * while the two ids are always overwritten.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DescActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DescActivity
        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
        // A missing extra sets the id to null; the activity's callers fall back to "".
        substitute.classPhotoId = substitute.intent.getStringExtra("classPhotoId")
        substitute.classMomentsId = substitute.intent.getStringExtra("classMomentsId")
    }
}
