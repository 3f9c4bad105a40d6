package com.miritix.skdy.android.teacher

import com.miritix.skdy.android.base.EmptyActivity
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.mvp.ui.act.LoginActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.MainActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MainTest : AppTest() {

    @Test
    fun homeRegistersThePushToken() {
        loginSaved()
        launch(MainActivity::class.java)
        val hit = server.awaitHit("t/bindUmengToken", 5000)!!
        assertEquals("t1", hit.query["userId"])
        assertEquals("Android", hit.query["devName"])
        assertEquals(PushAgent.DEVICE_TOKEN, hit.query["umengToken"])
        assertEquals(PushAgent.DEVICE_TOKEN, server.state().getAsJsonObject("umengTokens")
            .getAsJsonObject("t1")["umengToken"].asString)
    }

    @Test
    fun refusedTokenLogsOut() {
        loginSaved()
        server.invalidateTokens()
        val main = launch(MainActivity::class.java)
        until("logout") { main.isFinishing }
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast().toString())
        assertEquals("", app.userContract!!.token)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun pushClickOfUnknownTypeOpensNothing() {
        val message = UMessage().apply { extra["type"] = "OTHER" }
        PushAgent.getInstance(app).notificationClickHandler.handleMessage(app, message)
        idle()
        assertNull(nextStarted())
        assertNotNull(EventBus.getDefault().getStickyEvent(MsgEvent::class.java))
    }

    @Test
    fun blankRouteFallsBackToTheEmptyPage() {
        Utils.start("").navigation(app)
        idle()
        assertEquals(EmptyActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(launch(EmptyActivity::class.java).window.decorView.isShown)
    }
}
