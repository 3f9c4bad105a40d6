/*
 * Checks what the splash screen opens and how the privacy notice behaves. The isFirst flag in the
 * privacy preferences decides between the notice and login, and a saved login leads to the main
 * screen instead. splashLeadsTo runs the splash on the looper clock and returns the class of the
 * screen it started.
 */
package com.miritix.skdy.android.teacher

import android.content.Context
import android.widget.TextView
import com.evdelia.utils.commons.utils.PreTools
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.teacher.mvp.ui.act.LoginActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.MainActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.SplashActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.privacy.PrivacyActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.privacy.PrivacyPolicyActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.privacy.ServiceAgreementActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class StartTest : AppTest() {

    private fun privacy() = app.getSharedPreferences("privacy", Context.MODE_PRIVATE)

    private fun splashLeadsTo(): String? {
        val splash = launch(SplashActivity::class.java)
        assertTrue(splash.findViewById<TextView>(R.id.app_ver).text.endsWith(app.verName))
        // No screen is started within 2900 ms, but one is started by 3100 ms, and the splash
        // finishes along with it.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertNull(nextStarted())
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(splash.isFinishing)
        return nextStarted()?.component?.className
    }

    @Test
    fun firstStartShowsThePrivacyNotice() {
        assertEquals(PrivacyActivity::class.java.name, splashLeadsTo())
    }

    @Test
    fun acceptedStartWithoutTokenOpensLogin() {
        // commit writes the flag at once, before the splash reads it; isFirst false means the
        // notice was accepted before.
        privacy().edit().putBoolean("isFirst", false).commit()
        assertEquals(LoginActivity::class.java.name, splashLeadsTo())
    }

    @Test
    fun startAfterLoginOpensMainWithStickyEvent() {
        privacy().edit().putBoolean("isFirst", false).commit()
        loginSaved()
        assertEquals(MainActivity::class.java.name, splashLeadsTo())
        // Opening the main screen from the splash also leaves a sticky MsgEvent on the default
        // EventBus.
        assertNotNull(EventBus.getDefault().getStickyEvent(MsgEvent::class.java))
    }

    @Test
    fun privacyPagesOpenAndClose() {
        val notice = launch(PrivacyActivity::class.java)
        // The two links open the policy and agreement pages, and the policy page's close button
        // finishes it.
        click(notice, R.id.tv_privacy_policy)
        assertEquals(PrivacyPolicyActivity::class.java.name, nextStarted()!!.component!!.className)
        click(notice, R.id.tv_service_agreement)
        assertEquals(ServiceAgreementActivity::class.java.name, nextStarted()!!.component!!.className)
        val policy = launch(PrivacyPolicyActivity::class.java)
        click(policy, R.id.tv_close)
        assertTrue(policy.isFinishing)
    }

    @Test
    fun decliningKeepsTheNoticeForNextStart() {
        val notice = launch(PrivacyActivity::class.java)
        // Declining finishes the notice without starting anything and leaves isFirst true, its
        // default, so the next start shows the notice again.
        click(notice, R.id.tv_close)
        assertTrue(notice.isFinishing)
        assertNull(nextStarted())
        assertTrue(PreTools(app, "privacy").getBoolean("isFirst", true))
    }

    @Test
    fun acceptingOpensLogin() {
        val notice = launch(PrivacyActivity::class.java)
        // Accepting writes isFirst false, opens login and finishes the notice.
        click(notice, R.id.tv_check)
        assertFalse(privacy().getBoolean("isFirst", true))
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(notice.isFinishing)
    }
}
