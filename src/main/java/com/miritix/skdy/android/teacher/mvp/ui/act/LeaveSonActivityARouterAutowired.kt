/*
 * Copies the leaveUserId and childId intent extras into a LeaveSonActivity. A missing extra
 * becomes an empty string, and inject throws ClassCastException if given any other object.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LeaveSonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * 自动注入绑定
     */
    override fun inject(obj: Any) {
        // Gets the SerializationService from ARouter, although only string extras are read below.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = obj as LeaveSonActivity
        target.leaveUserId = target.intent.getStringExtra("leaveUserId") ?: ""
        target.childId = target.intent.getStringExtra("childId") ?: ""
    }

}
