package com.miritix.skdy.android.base.core

import com.alibaba.android.arouter.exception.InitException
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.target.ViewTarget
import com.evdelia.utils.commons.utils.PreTools
import com.miritix.skdy.android.base.c.UserContractImpl
import org.greenrobot.eventbus.EventBus

/**
 * Robolectric's application for tests: resets the process-wide state that outlives one
 * Application in a shared class loader (ARouter, Glide's tag id, sticky events, the user cache).
 */
class TestAppManager : AppManager() {
    override fun onCreate() {
        ARouter.openDebug()
        try {
            ARouter.getInstance().destroy()
        } catch (e: InitException) {
            // first start in this class loader
        }
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
        // A fresh bus: no sticky events and no subscribers left by screens of earlier tests.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
        // UserContractImpl is an object: empty its cached user and point its prefs at this app.
        fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
        for (name in listOf("backUserInfo", "userInfo")) {
            val bean = field(UserContractImpl::class.java, name).get(UserContractImpl)
            bean.javaClass.declaredFields.forEach { it.isAccessible = true; it.set(bean, null) }
        }
        mapOf("pres" to "consumer", "presUser" to "user").forEach { (name, file) ->
            val pre = field(UserContractImpl::class.java, name).get(UserContractImpl)
            field(PreTools::class.java, "preferences").set(pre, getSharedPreferences(file, MODE_PRIVATE))
        }
    }
}
