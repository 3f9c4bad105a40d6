/*
 * Drives the teacher app's account screens and temporary-transfer screens under Robolectric
 * against the stub backend from AppTest, checking both what each screen shows and what the server
 * recorded. Screens open by route: the router starts an Intent, nextStarted reads it back, and
 * launch builds the named activity with it. List rows are found by walking the view tree by id
 * after the main looper has run queued layout passes. Replies arrive from an IO thread, so any
 * assertion that depends on them waits with until or awaitHit instead of checking once.
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.TemporaryTransferDetailActivity
import me.shaohui.bottomdialog.BottomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import org.robolectric.shadows.ShadowToast

/**
 * The tall screen matters because views() only sees rows the RecyclerView has laid out; on a
 * shorter screen transferList would wait for four names that are never attached.
 */
@Config(qualifiers = "h1500dp") // every transfer row on screen at once
class AccountTest : AppTest() {

    /** Opens a screen by its route as the app does and returns it. */
    private fun open(route: String): Activity {
        // Under Robolectric the activity is not created here. The started Intent is read back from
        // the application's shadow and built by start, so a null at the !! means the route started
        // nothing.
        Utils.start(route).navigation(app)
        idle()
        return start(nextStarted()!!)
    }

    /**
     * Builds whichever activity class the Intent names, passing that same Intent, so the extras
     * the router added reach the screen.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /**
     * Depth-first search that collects every view with that id: root first, then each child
     * subtree in index order. Unlike findViewById it returns all matches, which is how ids
     * repeated across list rows are read in on-screen order. It returns an empty list when nothing
     * matches.
     */
    private fun views(root: View, id: Int): List<View> =
        (if (root.id == id) listOf(root) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    /** Lets queued layout passes (list rows) run. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Runs settle before reading so that rows bound by a pending layout pass are counted. Every
     * match must be a TextView, or the cast throws.
     */
    private fun texts(root: View, id: Int) = settle().let { views(root, id).map { (it as TextView).text.toString() } }
    private fun texts(act: Activity, id: Int) = texts(act.window.decorView, id)
    private fun text(act: Activity, id: Int) = act.findViewById<TextView>(id).text.toString()
    private fun str(act: Activity, id: Int) = act.getString(id)
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * The tests expect four transfers in the server state. Waiting for exactly four names means
     * the later index-based assertions see a fully loaded list.
     */
    private fun transferList(): Activity = open("/app/TemporaryTransferActivity").also { list ->
        until("transfer rows") { texts(list, R.id.tv_name).size == 4 }
    }

    /** Taps the list row of that collector and opens the detail screen it starts. */
    private fun openRequest(list: Activity, collector: String): Activity {
        // The rows of a reloaded list exist only after a layout pass, so one is run before
        // searching. The first call below throws NoSuchElementException if no row shows that name.
        settle()
        var row = views(list.window.decorView, R.id.tv_name).first { (it as TextView).text == collector }
        // Climbs from the name text to the direct child of the RecyclerView, because performClick
        // returns true only on a view that has a click listener, and the test expects that view to
        // be the row's item view.
        while (row.parent !is RecyclerView) row = row.parent as View
        assertTrue(row.performClick())
        idle()
        // The wait ends when the detail either fills its type label or finishes itself, so a
        // screen that closes on bad data does not hang the test.
        return start(nextStarted()!!).also { detail ->
            until("detail") { detail.isFinishing || text(detail, R.id.tv_type).isNotEmpty() }
        }
    }

    /**
     * Reads the server's record rather than anything shown in the app, so assertions on it check
     * what the app's requests changed. It throws if the id is absent.
     */
    private fun transfer(id: String): JsonObject =
        server.state().getAsJsonArray("tmpTransfers").map { it.asJsonObject }.first { it["id"].asString == id }

    @Test
    fun profileShowsTheTeacherAndOpensTheFaceRecordPage() {
        // The mobile number is blanked so the profile shows the placeholder string expected as the
        // fourth value below.
        val teacher = server.state().getAsJsonObject("teacher").apply { addProperty("mobile", "") }
        // Logging in with the seeded teacher record fills the profile. The token is the one the
        // stub server issues for user t1.
        app.userContract!!.loginSuccess(BackUserInfo().apply {
            token = server.tokenOf("t1")
            this.teacher = Gson().fromJson(teacher, UserInfo::class.java)
        })
        val act = open("/app/PersonalActivity").also { settle() }
        assertEquals(listOf("王丽", "班主任", "大一班", str(act, R.string.tv_null_edit)),
            listOf(R.id.name, R.id.jobs, R.id.class_name, R.id.mobile).map { text(act, it) })
        // Tapping the mobile row is expected to start PersonalSonActivity, the face-record page
        // tested next.
        click(act, R.id.mobile)
        assertEquals("com.miritix.skdy.android.teacher.mvp.ui.act.funbox.PersonalSonActivity",
            nextStarted()!!.component!!.className)
    }

    @Test
    fun faceRecordPageSwitchesBetweenRulesAndExamples() {
        // The rule panel is shown by default. Checking a radio button swaps which panel is visible
        // and changes the text of the shared name label.
        val act = open("/app/PersonalSonActivity")
        settle()
        fun shown(id: Int) = act.findViewById<View>(id).visibility == View.VISIBLE
        assertTrue(shown(R.id.ly_rule) && !shown(R.id.ly_ex))
        // Setting isChecked fires the group's change listener as a tap would, without going
        // through a click.
        act.findViewById<RadioButton>(R.id.rb_ex).isChecked = true
        settle()
        assertTrue(!shown(R.id.ly_rule) && shown(R.id.ly_ex))
        assertEquals(str(act, R.string.tv_record_ex), text(act, R.id.name))
        act.findViewById<RadioButton>(R.id.rb_rule).isChecked = true
        settle()
        assertTrue(shown(R.id.ly_rule))
        assertEquals(str(act, R.string.tv_record_rule), text(act, R.id.name))
    }

    @Test
    fun policyLinksOpenBothPages() {
        // Neither policy page is launched. Only the simple class names of the started Intents are
        // compared.
        val act = open("/app/PSAActivity")
        click(act, R.id.tv_privacy_policy)
        assertEquals("PrivacyPolicyActivity", nextStarted()!!.component!!.className.substringAfterLast('.'))
        click(act, R.id.tv_service_agreement)
        assertEquals("ServiceAgreementActivity", nextStarted()!!.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun feedbackIsSentWithItsCategory() {
        // The care category is expected to reach the server as category 1. The content "x" is just
        // some non-empty text.
        val act = open("/app/FeedbackActivity")
        act.findViewById<RadioButton>(R.id.rb_feedback_type_care).isChecked = true
        act.findViewById<EditText>(R.id.et_feedback_content).setText("x")
        click(act, R.id.tv2)
        // The screen finishing is taken as the sign that sending succeeded, so it is awaited
        // before the server state is read.
        until("sent") { act.isFinishing }
        val sent = server.state().getAsJsonArray("feedbacks")[0].asJsonObject
        assertEquals(1, sent["category"].asInt)
        assertEquals("x", sent["feedback"].asString)
    }

    @Test
    fun emptyFeedbackIsRefusedWithoutARequest() {
        val act = open("/app/FeedbackActivity")
        click(act, R.id.tv2)
        assertEquals("请输入反馈内容", toast())
        // Gives any request the app might have issued time to arrive from the IO thread, so the
        // none check below would catch it.
        Thread.sleep(200)
        assertTrue(server.hits().none { it.path == "app/t/feedback" })
        assertFalse(act.isFinishing)
    }

    @Test
    fun transferListGroupsByDateWithStatusLabels() {
        val list = transferList()
        // One header per date, newest first. The name, status and child rows below follow in that
        // same order.
        assertEquals(listOf("2099-12-31", "2020-01-01"), texts(list, R.id.date))
        assertEquals(listOf("李大伯", "张阿姨", "李姑姑", "陈舅舅"), texts(list, R.id.tv_name))
        // The four rows are expected to carry, in order, the new, read, cancelled and timed-out
        // labels.
        assertEquals(listOf(R.string.tv_read_new, R.string.tv_read, R.string.tv_cancel_read, R.string.tv_time_out)
            .map { str(list, it) }, texts(list, R.id.tv_type))
        assertEquals(listOf("李小明", "张小红", "李小明", "陈小乐"), texts(list, R.id.child_name))
    }

    @Test
    fun openingANewRequestAcknowledgesItAndTheListReloads() {
        val list = transferList()
        Thread.sleep(1100) // the pager drops a reload within 1 s of the last one
        val detail = openRequest(list, "李大伯")
        // The acknowledge call runs from the IO thread after the detail loads, so it is awaited
        // with a long timeout and checked for the request id tmp1.
        assertEquals("tmp1", server.awaitHit("t/tmp/know", 5000)!!.query["id"])
        assertEquals(str(detail, R.string.tv_tmp_type1), texts(detail, R.id.tv_num)[0])
        // The row's label only changes once the list reloads, which the 1.1 s sleep above allows.
        until("list shows read") { texts(list, R.id.tv_type)[0] == str(list, R.string.tv_read) }
        assertEquals(1, transfer("tmp1")["status"].asInt)
    }

    @Test
    fun confirmingAHandOverMakesTheRequestViewOnly() {
        val list = transferList()
        val detail = openRequest(list, "张阿姨")
        // A request waiting for hand-over offers the confirm button and shows a placeholder for
        // who confirmed it.
        assertEquals(str(detail, R.string.tv_t_check), text(detail, R.id.tv2))
        assertEquals(str(detail, R.string.hint_tmp_no), texts(detail, R.id.tv_t_check)[0])
        click(detail, R.id.tv2)
        until("confirmed") { detail.isFinishing }
        assertEquals("tmp2", server.awaitHit("t/tmp/check", 1000)!!.query["id"])
        // Reopening the same row after confirming reads the reloaded list. The detail now offers
        // only the back button, and the confirmer line starts with the teacher's name.
        val again = openRequest(list, "张阿姨")
        assertEquals(str(again, R.string.tv_back), text(again, R.id.tv2))
        assertTrue(texts(again, R.id.tv_t_check)[0].startsWith("王丽·"))
    }

    @Test
    fun guardiansAreListedMainFirstAndCalled() {
        // The cast gives access to parentList, the guardian list the screen loaded.
        val detail = openRequest(transferList(), "李大伯") as TemporaryTransferDetailActivity
        val g = server.state().getAsJsonObject("guardians").getAsJsonObject("ch1")
        // Expected order: the main guardian first, then the other guardians in the order the
        // server stores them.
        val expected = listOf(g["mainGuardian"].asJsonObject) + g.getAsJsonArray("guardians").map { it.asJsonObject }
        until("guardians") { detail.parentList.size == expected.size }
        click(detail, R.id.btn_function)
        // The sheet is found as the only BottomDialog fragment; single fails if there are none or
        // several.
        val root = detail.supportFragmentManager.fragments.filterIsInstance<BottomDialog>().single().requireView()
        assertEquals(expected.map { it["name"].asString }, texts(root, R.id.name))
        // The first call button belongs to the main guardian. CALL_PHONE is granted in set-up, and
        // the started Intent must be ACTION_CALL with a tel: URI of that guardian's number.
        assertTrue(views(root, R.id.btn_mobile)[0].performClick())
        idle()
        val call = nextStarted()!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:" + expected[0]["tel"].asString, call.data.toString())
    }

    @Test
    fun cancelledAndExpiredRequestsAreViewOnly() {
        val list = transferList()
        for ((collector, label) in listOf("李姑姑" to R.string.tv_cancel_read, "陈舅舅" to R.string.tv_time_out)) {
            val detail = openRequest(list, collector)
            // For cancelled and expired requests, the heading joins the request-type hint and the
            // status label with a middle dot, and only the back button is offered.
            assertEquals(str(detail, R.string.hint_tmp_desc) + "·" + str(detail, label), text(detail, R.id.tv_name))
            assertEquals(str(detail, R.string.tv_back), text(detail, R.id.tv2))
        }
    }

    @Test
    fun unknownRequestClosesTheDetail() {
        // Builds the route by hand with an id the server does not have. The screen is expected to
        // close itself with a toast.
        Utils.start("/app/TemporaryTransferDetailActivity").withString("tmpId", "nope").withInt("status", 1).navigation(app)
        idle()
        val detail = start(nextStarted()!!)
        until("closed") { detail.isFinishing }
        // showedToast matches any toast shown during this test, not only the latest one.
        assertTrue(ShadowToast.showedToast("接送记录不存在"))
    }

    @Test
    fun loadingMorePastTheEndKeepsTheList() {
        val list = transferList()
        Thread.sleep(1100)
        // Cleared so that awaitHit below sees only the load-more request.
        server.clearHits()
        val layout = list.findViewById<View>(R.id.refresh_layout)
        // All four events share one down time. The finger moves 250 px upward, from y 400 to 150,
        // as a pull for the next page.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 150f,
            MotionEvent.ACTION_UP to 150f).forEach { (action, y) ->
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        val hit = server.awaitHit("t/tmp/list", 5000)!!
        // The pull must ask for page 2.
        assertEquals(2, hit.page())
        idle()
        // Page 2 is past the end of the data, and it must not clear the four rows already shown.
        assertEquals(4, texts(list, R.id.tv_name).size)
    }

    @Test
    fun listTemplatePostsItsPagerAndToastsAnEmptyPage() {
        open("/app/ListDemoActivity")
        // The first request posts a JSON body whose pager object carries page 1.
        assertEquals(1, server.awaitHit("t/list", 5000)!!.bodyObject().getAsJsonObject("pager")["page"].asInt)
        idle()
        // A page with rows shows no toast.
        assertNull(toast())
        // Empties the listDemo array in place, so the second open gets an empty first page and
        // should toast.
        server.state().getAsJsonArray("listDemo").apply { while (size() > 0) remove(0) }
        server.clearHits()
        open("/app/ListDemoActivity")
        assertNotNull(server.awaitHit("t/list", 5000))
        until("toast") { toast() == "没有更多的内容了" }
    }
}
