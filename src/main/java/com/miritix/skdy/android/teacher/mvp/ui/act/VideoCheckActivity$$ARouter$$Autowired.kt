/*
 * Copies the launching intent's "path" string extra into VideoCheckActivity.path when ARouter
 * injection runs on that activity; the object passed in must be a VideoCheckActivity, or the cast
 * throws.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter 按类名查找此注入类
class `VideoCheckActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: VideoCheckActivity = `object` as VideoCheckActivity
        target.path = target.intent.getStringExtra("path")
    }
}
