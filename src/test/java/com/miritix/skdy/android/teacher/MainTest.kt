/*
 * Drives the teacher app's home screen, push-notification clicks and a blank route under
 * Robolectric. Results are read back from three places: the requests the test server records
 * (awaitHit, hits, state), the next intent an activity started (nextStarted) and the latest toast.
 * Most tests first put a saved login in place with loginSaved and then launch MainActivity, so the
 * home screen's own startup requests reach the server. Push clicks skip the notification itself
 * and call the click handler held by PushAgent directly, with a UMessage whose extra "type" names
 * the screen to open.
 */
package com.miritix.skdy.android.teacher

import com.miritix.skdy.android.base.EmptyActivity
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.utils.Utils
import android.widget.RadioButton
import com.miritix.skdy.android.teacher.mvp.ui.act.CalendarActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ClassManagerActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.FunBoxActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.GrowUpActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.LeaveActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.LoginActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.EntrustActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MedicationActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MorningCheckActivity
import com.miritix.skdy.android.teacher.mvp.ui.fragment.DynamicFragment
import com.miritix.skdy.android.teacher.mvp.ui.fragment.SchoolCalenderFragment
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
        // awaitHit waits up to 5000 ms and gives null when no such request arrived, so the !!
        // turns a missing token bind into a test failure here.
        val hit = server.awaitHit("t/bindUmengToken", 5000)!!
        assertEquals("t1", hit.query["userId"])
        assertEquals("Android", hit.query["devName"])
        // The token sent as umengToken must be the one PushAgent holds, and the server state must
        // keep it under user id t1 inside umengTokens, so both the request and its stored effect
        // are checked.
        assertEquals(PushAgent.DEVICE_TOKEN, hit.query["umengToken"])
        assertEquals(PushAgent.DEVICE_TOKEN, server.state().getAsJsonObject("umengTokens")
            .getAsJsonObject("t1")["umengToken"].asString)
    }

    @Test
    fun refusedTokenLogsOut() {
        loginSaved()
        // Makes the server refuse the saved token, so the authenticated requests the home screen
        // sends at startup are answered with status 401.
        server.invalidateTokens()
        val main = launch(MainActivity::class.java)
        until("logout") { main.isFinishing }
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast().toString())
        // Logging out keeps the user contract but empties its token to an empty string rather than
        // null.
        assertEquals("", app.userContract!!.token)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        // every refused reply logs out and starts the login screen: wait for them all, so none lands in the next test
        listOf("t/bindUmengToken", "t/classmomentsList", "t/message/count").forEach { server.awaitHit(it, 5000) }
        // logins starts at 1 because the first login start was already taken off the queue above.
        // Each pass drains every intent started so far and counts the login ones, so with three
        // refused replies the loop ends once two more LoginActivity starts are seen.
        val refused = server.hits().count { it.replyStatus() == 401 }
        var logins = 1
        until("$refused login screens") {
            generateSequence { nextStarted() }.forEach { if (it.component!!.className == LoginActivity::class.java.name) logins++ }
            logins >= refused
        }
    }

    @Test
    fun homeShowsDynamicsAndItsButtonsOpenTheirScreens() {
        loginSaved()
        val main = launch(MainActivity::class.java)
        // The dynamic tab is added under the tag main0, and the calendar tab under main1.
        assertTrue(main.supportFragmentManager.findFragmentByTag("main0") is DynamicFragment)
        // The same button ids open different screens per tab: on the dynamic tab btn_all_dynamic
        // opens GrowUpActivity, while after the tab switch below it opens CalendarActivity.
        mapOf(
            R.id.btn_function to FunBoxActivity::class.java, R.id.btn_grow_up to ClassManagerActivity::class.java,
            R.id.btn_all_dynamic to GrowUpActivity::class.java
        ).forEach { (button, screen) ->
            click(main, button)
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
        main.findViewById<RadioButton>(R.id.school_calendar).isChecked = true
        // Checking the radio button only schedules the tab change; idling the looper lets the
        // fragment transaction run before the main1 lookup.
        idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("main1") is SchoolCalenderFragment)
        click(main, R.id.btn_all_dynamic)
        assertEquals(CalendarActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun pushClickOpensTheScreenOfItsType() {
        // Both leave types open LeaveActivity; the type strings, including the spelling MEDCINE,
        // must match what the click handler checks.
        mapOf(
            "LEAVE_USER" to LeaveActivity::class.java, "LEAVE_BACK" to LeaveActivity::class.java,
            "ENTRUST" to EntrustActivity::class.java, "MEDCINE" to MedicationActivity::class.java,
            "MORNING_CHECK" to MorningCheckActivity::class.java
        ).forEach { (type, screen) ->
            PushAgent.getInstance(app).notificationClickHandler.handleMessage(app, UMessage().apply { extra["type"] = type })
            idle()
            // The type is passed as the assertion message, so a failure names the push type that
            // opened the wrong screen.
            assertEquals(type, screen.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun pushClickOfUnknownTypeOpensNothing() {
        val message = UMessage().apply { extra["type"] = "OTHER" }
        // A type outside the known set starts no screen, yet a sticky MsgEvent must still be
        // present on the default EventBus afterwards.
        PushAgent.getInstance(app).notificationClickHandler.handleMessage(app, message)
        idle()
        assertNull(nextStarted())
        assertNotNull(EventBus.getDefault().getStickyEvent(MsgEvent::class.java))
    }

    @Test
    fun blankRouteFallsBackToTheEmptyPage() {
        // A blank path still navigates: the route falls back to EmptyActivity, and that page is
        // then launched on its own to check that its window is shown.
        Utils.start("").navigation(app)
        idle()
        assertEquals(EmptyActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(launch(EmptyActivity::class.java).window.decorView.isShown)
    }
}
