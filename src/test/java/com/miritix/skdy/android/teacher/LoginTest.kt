/*
 * Exercises LoginActivity against the fake server: the sign-in body and the token kept afterwards,
 * input checks that stop a request, server refusals, the version-update dialog and leaving with
 * two back presses. The login helper types both fields, clears the recorded hits and clicks login,
 * so awaitHit only sees that attempt. Update tests swap the version the server reports and
 * relaunch the screen, resetting the dialog shadow between launches so each check sees only its
 * own dialog.
 */
package com.miritix.skdy.android.teacher

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.commons.utils.PreTools
import com.google.gson.JsonObject
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.teacher.mvp.ui.act.LoginActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    /**
     * Clearing hits before the click keeps earlier requests, such as the version check, out of
     * what the caller then looks for.
     */
    private fun login(name: String, pwd: String): LoginActivity {
        val act = launch(LoginActivity::class.java)
        act.findViewById<EditText>(R.id.ed_name).setText(name)
        act.findViewById<EditText>(R.id.ed_pwd).setText(pwd)
        server.clearHits()
        click(act, R.id.btn_login)
        return act
    }

    /**
     * Null when no toast has been shown yet.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun seededAccountLogsInAndKeepsTheToken() {
        val act = login("teacher01", "123456")
        // The name and password go in the JSON body as userName and pwd.
        val hit = server.awaitHit("t/signIn", 5000)!!
        assertEquals("teacher01", hit.bodyObject()["userName"].asString)
        assertEquals("123456", hit.bodyObject()["pwd"].asString)
        until("main screen") { act.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        val token = app.userContract!!.token
        assertEquals(server.tokenOf("t1"), token)
        // The token is also written to the "consumer" preferences, so a fresh BackUserInfo read
        // from them holds the same value.
        val restored = BackUserInfo().also { BeanUtils.getObjectPre(it, PreTools(app, "consumer")) }
        assertEquals(token, restored.token)
    }

    @Test
    fun invalidInputShowsItsMessageAndSendsNothing() {
        // Each bad input is zipped with its expected message: an empty name, an empty password,
        // and a five-character password that fails the length check.
        listOf("" to "123456", "teacher01" to "", "teacher01" to "12345").zip(
            listOf("用户名不能为空", "密码不能为空", "请输入密码长度在6-12位之间")
        ).forEach { (input, message) ->
            login(input.first, input.second)
            assertEquals(message, toast())
        }
        // The sleep gives any stray request time to be recorded before asserting none reached
        // sign-in.
        Thread.sleep(200)
        assertTrue(server.hits().none { it.path == "t/signIn" })
    }

    @Test
    fun refusedLoginShowsTheServerMessage() {
        // A wrong password shows the server's message and keeps the login screen open.
        val act = login("teacher01", "wrong12")
        until("refusal") { toast() == "用户名或密码错误" }
        assertFalse(act.isFinishing)
        // A reply with an empty token is treated as a failed login and shows the login error text.
        server.handle("t/signIn") { JsonObject().apply { addProperty("token", "") } }
        login("teacher01", "123456")
        until("empty token refused") { toast() == app.getString(R.string.tv_login_err) }
        assertEquals("", app.userContract!!.token)
    }

    @Test
    fun newerVersionOffersAnUpdateOnce() {
        launch(LoginActivity::class.java)
        // The default version is not newer, so no dialog appears.
        server.awaitHit("app/version", 5000)
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        // forUpdate 0 offers an optional update; the dialog shows the current version name, an
        // arrow and the new one.
        server.setVersion(JsonObject().apply {
            addProperty("ver", "9.9"); addProperty("content", "x"); addProperty("forUpdate", 0)
        })
        server.clearHits()
        launch(LoginActivity::class.java)
        server.awaitHit("app/version", 5000)
        until("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("${app.verName}->9.9", dialog.findViewById<TextView>(R.id.verson).text.toString())
        assertEquals("x", dialog.findViewById<TextView>(R.id.content).text.toString())
        // Dismissing stores up_date=true in the "up" preferences, which suppresses the offer on
        // the next launch.
        assertTrue(dialog.findViewById<View>(R.id.clear).performClick())
        assertFalse(dialog.isShowing)
        assertTrue(app.getSharedPreferences("up", Context.MODE_PRIVATE).getBoolean("up_date", false))

        // Reset so getLatestDialog can only report a dialog from the third launch.
        ShadowDialog.reset()
        server.clearHits()
        launch(LoginActivity::class.java)
        server.awaitHit("app/version", 5000)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun forcedUpdateHasNoCancel() {
        // forUpdate 1 makes the update mandatory, so its cancel button is hidden.
        server.setVersion(JsonObject().apply { addProperty("ver", "9.9"); addProperty("forUpdate", 1) })
        launch(LoginActivity::class.java)
        until("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.clear).visibility)
    }

    @Test
    fun backTwiceLeavesTheApp() {
        val act = launch(LoginActivity::class.java)
        // The first back press only shows a toast; the second one closes the screen.
        act.onBackPressed()
        assertFalse(act.isFinishing)
        assertNotNull(toast())
        act.onBackPressed()
        assertTrue(act.isFinishing)
    }
}
