/*
 * Drives the teacher app's leave and morning-check screens under Robolectric against a fake server
 * whose JSON state the tests both seed beforehand and inspect afterwards. Private helpers find
 * shown views by id across a window, press the confirm button of the newest SaveDialog, and check
 * the class of the next started intent. A test launches an activity, waits on a labelled
 * condition, acts through clicks or typed text, then asserts on recorded server hits, the changed
 * server state or the screen. Where a click opens another screen, the test first checks the
 * started intent and then launches that activity itself with it.
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.mvp.ui.act.LeaveActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.LeaveSonActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.LeaveSubActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.LeaveErrActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.LeaveErrSonActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MCErrActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MCErrSonActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MCHisActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MCSonActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MCYCActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MorningCheckActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** Leave and morning check; a tall screen so that every cell of a list is laid out. */
@Config(qualifiers = "w400dp-h1600dp")
class LeaveTest : AppTest() {

    /**
     * Today's date as yyyy-MM-dd in the default time zone; it builds morning-check ids of the form
     * "mc-<today>-ch1" and is compared with the date query the check list sends.
     */
    private val today: String = SimpleDateFormat("yyyy-MM-dd").format(Date())

    /**
     * Depth-first walk from root, which defaults to the activity's whole decor view, collecting
     * every view with the id that is shown. RecyclerView cells reuse ids, so all matching cells
     * come back in tree order, which is what the callers' [0], [1] and last() rely on.
     */
    private fun <T : View> all(a: Activity, id: Int, root: View = a.window.decorView): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            // isShown is false if the view or any ancestor is not visible, so hidden cells are
            // skipped; the cast is unchecked, so a wrong T only fails where the caller uses the
            // element.
            @Suppress("UNCHECKED_CAST") if (v.id == id && v.isShown) out.add(v as T)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Same walk, reduced to the text of each matching TextView, for comparing whole lists of
     * labels at once.
     */
    private fun texts(a: Activity, id: Int, root: View = a.window.decorView) = all<TextView>(a, id, root).map { it.text.toString() }

    /** The list row (child of a RecyclerView) holding that view. */
    private fun row(v: View): View = if (v.parent is RecyclerView) v else row(v.parent as View)

    /**
     * Shorthand for resolving a string resource against the app context, so expectations follow
     * the current resource values.
     */
    private fun s(id: Int) = app.getString(id)

    /**
     * Looks up a leave record in the server state by leaveUserId; first throws if no record
     * matches, and tests call addProperty on the result before launching to seed what the screen
     * will load.
     */
    private fun leave(id: String) = server.state().getAsJsonArray("leaves").map { it.asJsonObject }.first { it["leaveUserId"].asString == id }
    /**
     * Same lookup for back-fill records, keyed by backId.
     */
    private fun back(id: String) = server.state().getAsJsonArray("backs").map { it.asJsonObject }.first { it["backId"].asString == id }

    /**
     * Works only once the dialog tagged "BottomDialog" is showing, since both the cast and the !!
     * fail otherwise; views inside a dialog sit under the dialog's own window, not the activity's.
     */
    private fun dialogRoot(a: FragmentActivity): View =
        (a.supportFragmentManager.findFragmentByTag("BottomDialog") as DialogFragment).dialog!!.window!!.decorView

    /**
     * Takes the newest SaveDialog, clicks its base-module go button and asserts the click reached
     * a listener (performClick returns true only then). The idle before lets the dialog attach;
     * the idle after lets the resulting request go out.
     */
    private fun confirm(a: FragmentActivity) {
        idle()
        val d = a.supportFragmentManager.fragments.filterIsInstance<SaveDialog>().last()
        assertTrue(d.dialog!!.findViewById<Button>(com.miritix.skdy.android.base.R.id.go).performClick())
        idle()
    }

    /**
     * Fails on a missing intent or a different target class, and returns the intent so callers can
     * check its extras.
     */
    private fun started(cls: Class<*>): Intent {
        val i = nextStarted()!!
        assertEquals(cls.name, i.component!!.className)
        return i
    }

    /**
     * Opens the leave detail for one request and child, as a list row would.
     */
    private fun leaveSon(id: String, child: String): LeaveSonActivity =
        launch(LeaveSonActivity::class.java, Intent().putExtra("leaveUserId", id).putExtra("childId", child))

    /**
     * Opens a back-fill detail with a fixed org code, child and time; status decides which actions
     * the screen offers, as backFillActionsFollowTheStatus shows.
     */
    private fun errSon(backId: String, status: Int): LeaveErrSonActivity = launch(LeaveErrSonActivity::class.java,
        Intent().putExtra("backId", backId).putExtra("orgCode", "skdy_cd001").putExtra("childName", "张小红")
            .putExtra("date", "2026-12-15 16:00:00").putExtra("status", status))

    // ---------------------------------------------------------------- leave

    @Test
    fun browseLeaveRequestsGroupedByDay() {
        val a = launch(LeaveActivity::class.java)
        // The first page is asked for with page=1, and the two seeded requests give two rows.
        until("rows") { texts(a, R.id.name).size == 2 }
        assertEquals("1", server.awaitHit("t/leave/leaveList", 100)!!.param("page"))
        // Two date headers for two rows means each request sits under its own day.
        assertEquals(2, all<TextView>(a, R.id.date).size)
        assertEquals(listOf("李小明", "张小红"), texts(a, R.id.name))
        assertEquals(s(R.string.tv_read_false), texts(a, R.id.isRead)[0])
    }

    @Test
    fun openARequestByItsStatus() {
        val a = launch(LeaveActivity::class.java)
        until("rows") { texts(a, R.id.name).size == 2 }
        // The click goes to the enclosing list row rather than the name text, just as a tap on the
        // cell would.
        row(all<View>(a, R.id.name)[0]).performClick()
        idle()
        // The first row opens the leave detail with its leave and child ids; the second row, which
        // has a back-fill, opens the back-fill screen instead.
        val son = started(LeaveSonActivity::class.java)
        assertEquals("l1", son.getStringExtra("leaveUserId"))
        assertEquals("ch1", son.getStringExtra("childId"))
        row(all<View>(a, R.id.name)[1]).performClick()
        idle()
        val err = started(LeaveErrSonActivity::class.java)
        assertEquals("b1", err.getStringExtra("backId"))
        // -9 as the default makes a missing extra fail the assertion instead of passing by
        // accident.
        assertEquals(1, err.getIntExtra("status", -9))
    }

    @Test
    fun readOneRequest() {
        val a = leaveSon("l1", "ch1")
        // ly3 holds the actions and becomes visible once the detail has loaded.
        until("detail") { a.findViewById<View>(R.id.ly3).visibility == View.VISIBLE }
        assertEquals("l1", server.awaitHit("t/leave/detail", 100)!!.param("leaveUserId"))
        // Guardians are fetched after the detail, hence the longer wait.
        assertEquals("ch1", server.awaitHit("t/guardians", 3000)!!.param("childId"))
        assertTrue(a.findViewById<TextView>(R.id.tv_hint).text.contains("李大明"))
        assertTrue(a.findViewById<TextView>(R.id.tv_hint).text.contains("2026-12-16 08:30:00"))
        assertEquals(s(R.string.tv_read_true), a.findViewById<TextView>(R.id.tv3).text.toString())
        assertTrue(texts(a, R.id.tv_remarks).isNotEmpty())
    }

    @Test
    fun confirmTheRequestHasBeenRead() {
        val a = leaveSon("l1", "ch1")
        until("detail") { a.findViewById<View>(R.id.ly3).visibility == View.VISIBLE }
        // Confirming a request as read sets its server status to 1 and switches the bar to the
        // guardian and send-home actions.
        click(a, R.id.tv3)
        until("bar") { a.findViewById<TextView>(R.id.tv2).text.toString() == s(R.string.tv_parent) }
        assertEquals(s(R.string.tv_attend_type3), a.findViewById<TextView>(R.id.tv3).text.toString())
        assertEquals(1, leave("l1")["status"].asInt)
        val list = launch(LeaveActivity::class.java)
        // A freshly launched list reads the changed state, so the first row now shows the read
        // label.
        until("rows") { texts(list, R.id.isRead).isNotEmpty() }
        assertEquals(s(R.string.tv_read_true), texts(list, R.id.isRead)[0])
    }

    @Test
    fun confirmingAnotherKindOfRequestOffersNoSendHome() {
        // Type 1 seeds a kind of request where, after confirming, the action bar is hidden rather
        // than offering send-home.
        leave("l1").addProperty("type", 1)
        val a = leaveSon("l1", "ch1")
        until("detail") { a.findViewById<View>(R.id.ly3).visibility == View.VISIBLE }
        click(a, R.id.tv3)
        until("confirm gone") { a.findViewById<View>(R.id.ly3).visibility == View.GONE }
        assertEquals(1, leave("l1")["status"].asInt)
    }

    @Test
    fun phoneAGuardian() {
        // Status 1 seeds an already read request so the bar opens straight on the guardian and
        // send-home actions.
        leave("l1").addProperty("status", 1)
        val a = leaveSon("l1", "ch1")
        until("bar") { a.findViewById<TextView>(R.id.tv2).text.toString() == s(R.string.tv_parent) }
        // Waiting for the guardian list first means the dialog opened next has phone rows to show.
        until("guardians") { a.parentList.isNotEmpty() }
        click(a, R.id.tv2)
        // Searched within the dialog window, because dialog views are not under the activity's
        // decor view.
        val phones = all<View>(a, R.id.btn_mobile, dialogRoot(a))
        assertTrue(phones.isNotEmpty())
        phones[0].performClick()
        idle()
        val call = nextStarted()!!
        // The phone button starts a direct call with a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel", call.data!!.scheme)
    }

    @Test
    fun sendAChildHomeWithAReason() {
        leave("l1").addProperty("status", 1)
        val a = leaveSon("l1", "ch1")
        until("bar") { a.findViewById<TextView>(R.id.tv3).text.toString() == s(R.string.tv_attend_type3) }
        click(a, R.id.tv3)
        // The reason is typed into the dialog, tv_check submits it, and a SaveDialog then asks for
        // confirmation before any request is sent.
        dialogRoot(a).findViewById<EditText>(R.id.desc).setText("精神不好")
        assertTrue(dialogRoot(a).findViewById<View>(R.id.tv_check).performClick())
        confirm(a)
        until("finished") { a.isFinishing }
        assertEquals("精神不好", server.awaitHit("t/leave/back", 100)!!.param("backReason"))
        // Sending home sets the leave status to 2 and links a new back-fill record through backId,
        // whose own status starts at 0.
        val l = leave("l1")
        assertEquals(2, l["status"].asInt)
        assertEquals(0, back(l["backId"].asString)["status"].asInt)
    }

    @Test
    fun browseBackFilledRecords() {
        val list = launch(LeaveActivity::class.java)
        click(list, R.id.tv2)
        // tv2 on the leave list opens the back-fill list, which the test then launches itself.
        started(LeaveErrActivity::class.java)
        val a = launch(LeaveErrActivity::class.java)
        until("rows") { all<View>(a, R.id.btn_check).isNotEmpty() }
        assertEquals(s(R.string.tv_leave_errs), a.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("张小红"), texts(a, R.id.name))
        all<View>(a, R.id.btn_check)[0].performClick()
        idle()
        val i = started(LeaveErrSonActivity::class.java)
        assertEquals("b1", i.getStringExtra("backId"))
        assertEquals("skdy_cd001", i.getStringExtra("orgCode"))
        assertEquals(1, i.getIntExtra("status", -9))
    }

    @Test
    fun readALeaveBackFill() {
        val a = errSon("b1", 1)
        // The detail has loaded when the first remark2 text equals the seeded note.
        until("detail") { texts(a, R.id.remark2).isNotEmpty() && texts(a, R.id.remark2)[0] == "已退烧，可以返园" }
        // The image counter text includes the number of seeded photos.
        assertTrue(texts(a, R.id.imgSize)[0].contains("2"))
        assertEquals(s(R.string.tv_leave_errs) + s(R.string.tv_m_err_o_type2), a.findViewById<TextView>(R.id.tv_type).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ly3).visibility)
    }

    @Test
    fun acceptABackFill() {
        val a = errSon("b1", 1)
        server.awaitHit("t/mc/backDetail", 3000)
        click(a, R.id.tv2)
        confirm(a)
        until("finished") { a.isFinishing }
        assertEquals("b1", server.awaitHit("t/mc/backSuccess", 100)!!.param("backId"))
        // Accepting sets the back-fill status to 3 and carries 3 into both backStatus and status
        // of the leave it belongs to.
        assertEquals(3, back("b1")["status"].asInt)
        assertEquals(3, leave("l2")["backStatus"].asInt)
        assertEquals(3, leave("l2")["status"].asInt)
    }

    @Test
    fun rejectABackFillWithAReason() {
        val a = errSon("b1", 1)
        server.awaitHit("t/mc/backDetail", 3000)
        click(a, R.id.tv3)
        dialogRoot(a).findViewById<EditText>(R.id.desc).setText("照片不清楚")
        assertTrue(dialogRoot(a).findViewById<View>(R.id.tv_check).performClick())
        until("finished") { a.isFinishing }
        // The reason goes in the query under the key "reson", not in the form parameters.
        assertEquals("照片不清楚", server.awaitHit("t/mc/backFail", 100)!!.query["reson"])
        // Reopening with status 0 shows the rejection note and hides the actions.
        val again = errSon("b1", 0)
        until("note") { texts(again, R.id.remarks).any { it.contains("照片不清楚") } }
        assertEquals(View.GONE, again.findViewById<View>(R.id.ly3).visibility)
    }

    @Test
    fun demoLeaveFormOpensByRoute() {
        // Navigates by route path; the resulting intent is then launched directly.
        Utils.start("/app/LeaveSubActivity").navigation(app)
        idle()
        val a = launch(LeaveSubActivity::class.java, started(LeaveSubActivity::class.java))
        until("children") { all<View>(a, R.id.bg_cly).size == 3 }
        val white = app.resources.getColor(R.color.white)
        // A child cell counts as selected when its name text is white, so the list shows which
        // cell holds the selection.
        fun selected() = all<View>(a, R.id.bg_cly).map { all<TextView>(a, R.id.name, it)[0].currentTextColor == white }
        // The first of the three children starts selected, and a click moves the selection to the
        // tapped cell.
        assertEquals(listOf(true, false, false), selected())
        all<View>(a, R.id.bg_cly)[1].performClick()
        idle()
        assertEquals(listOf(false, true, false), selected())
        click(a, R.id.tv3)
        started(com.miritix.skdy.android.teacher.mvp.ui.act.DescActivity::class.java)
    }

    // ---------------------------------------------------------------- morning check

    private fun morningCheck(): MorningCheckActivity {
        // Waits until the three seeded children have their cells laid out before the test goes on.
        val a = launch(MorningCheckActivity::class.java)
        until("cells") { texts(a, R.id.type).size == 3 }
        return a
    }

    /**
     * Defaults describe today's unchecked record for the first child: status 1 and mcStatus 0.
     */
    private fun mcSon(id: String, status: Int = 1, mcStatus: Int = 0): MCSonActivity = launch(MCSonActivity::class.java,
        Intent().putExtra("morningCheckId", id).putExtra("childId", "ch1").putExtra("childName", "李小明")
            .putExtra("date", today).putExtra("status", status).putExtra("mcStatus", mcStatus))

    /**
     * Finds a morning-check record in the server state by id; first throws when the id is absent.
     */
    private fun check(id: String): JsonObject = server.state().getAsJsonArray("checks").map { it.asJsonObject }.first { it["morningCheckId"].asString == id }

    @Test
    fun seeTheDaysMorningCheckList() {
        val a = morningCheck()
        // The list asks for today's checks by date and shows that date in desc.
        assertEquals(today, server.awaitHit("t/mc/todayCheck", 100)!!.query["date"])
        assertEquals(today, a.findViewById<TextView>(R.id.desc).text.toString())
        assertEquals(listOf(s(R.string.tv_m_type1), s(R.string.tv_m_type4), s(R.string.tv_m_type1)), texts(a, R.id.type))
    }

    @Test
    fun openAChildsCheck() {
        val a = morningCheck()
        all<View>(a, R.id.btn_check)[0].performClick()
        idle()
        val i = started(MCSonActivity::class.java)
        assertEquals(1, i.getIntExtra("status", -9))
        // Ids follow "mc-" + date + "-" + childId, so today's first child gets "mc-<today>-ch1".
        assertEquals("mc-$today-ch1", i.getStringExtra("morningCheckId"))
        assertEquals(0, i.getIntExtra("mcStatus", -9))
        // A past day opened with status 1 hides the actions, and its third cell opens the child
        // with status 2.
        val his = launch(MorningCheckActivity::class.java, Intent().putExtra("date", "2026-12-14").putExtra("status", 1))
        until("cells") { texts(his, R.id.type).size == 3 }
        assertEquals(View.GONE, his.findViewById<View>(R.id.ly3).visibility)
        all<View>(his, R.id.btn_check)[2].performClick()
        idle()
        assertEquals(2, started(MCSonActivity::class.java).getIntExtra("status", -9))
    }

    @Test
    fun readAChildsCheck() {
        // mcStatus 3 gives the type5 label, hides the actions and turns tv2 into a back button.
        val a = mcSon("mc0", mcStatus = 3)
        server.awaitHit("t/mc/mcDetail", 3000)
        until("detail") { texts(a, R.id.value1).isNotEmpty() && a.findViewById<View>(R.id.ly3).visibility == View.GONE }
        assertEquals(s(R.string.tv_m_type5), a.findViewById<TextView>(R.id.tv_type).text.toString())
        assertEquals(s(R.string.tv_back), a.findViewById<TextView>(R.id.tv2).text.toString())
    }

    @Test
    fun confirmTheChildIsNormal() {
        val list = morningCheck()
        val a = mcSon("mc-$today-ch1")
        awaitReply("t/mc/mcDetail")
        click(a, R.id.tv2)
        confirm(a)
        until("finished") { a.isFinishing }
        assertEquals("ch1", server.awaitHit("t/mc/mcNormal", 100)!!.query["childId"])
        assertEquals(1, check("mc-$today-ch1")["status"].asInt)
        // The list launched at the start reloads after the child screen finishes, so its first
        // cell turns to type3.
        until("reload") { texts(list, R.id.type).firstOrNull() == s(R.string.tv_m_type3) }
    }

    @Test
    fun recordAnAbnormality() {
        morningCheck()
        val son = mcSon("mc-$today-ch1")
        awaitReply("t/mc/mcDetail")
        click(son, R.id.tv3)
        val a = launch(MCYCActivity::class.java, started(MCYCActivity::class.java))
        until("form") { all<View>(a, R.id.et_temperature).isNotEmpty() }
        // Picks the first option in each choice group before typing a temperature; the body then
        // carries status 3, bodyTempCheck "false" and the temperature as a string.
        all<View>(a, R.id.right)[0].performClick()
        all<View>(a, R.id.rb_left1)[0].performClick()
        all<EditText>(a, R.id.et_temperature)[0].setText("37.9")
        click(a, R.id.tv2)
        confirm(a)
        until("finished") { a.isFinishing }
        val body = server.awaitHit("t/mc/badInfo", 100)!!.bodyObject()
        assertEquals(3, body["status"].asInt)
        assertEquals("false", body["bodyTempCheck"].asString)
        assertEquals("37.9", body["bodyTemp"].asString)
        // The server stores the submitted temperature on the check record as ycBodyTemp.
        assertEquals("37.9", check("mc-$today-ch1")["ycBodyTemp"].asString)
        // Once the record is abnormal, the child screen left open hides its actions.
        until("back only") { son.findViewById<View>(R.id.ly3).visibility == View.GONE }
    }

    @Test
    fun abnormalFormShowsAndKeepsTheEnteredValues() {
        morningCheck()
        // With an empty stored temperature the form starts from 36.6.
        check("mc-$today-ch1").addProperty("ycBodyTemp", "")
        val son = mcSon("mc-$today-ch1")
        awaitReply("t/mc/mcDetail")
        click(son, R.id.tv3)
        val a = launch(MCYCActivity::class.java, started(MCYCActivity::class.java))
        until("form") { all<View>(a, R.id.et_temperature).isNotEmpty() }
        assertEquals(listOf("36.6"), texts(a, R.id.et_temperature))
        all<EditText>(a, R.id.remarks)[0].setText("咳嗽")
        all<EditText>(a, R.id.et_temperature)[0].setText("37.9")
        // Rebinding every cell checks that typed values are kept by the adapter and not only in
        // the views, so they survive recycling and reach the request body.
        a.findViewById<RecyclerView>(R.id.baseRy).adapter!!.notifyDataSetChanged()
        idle()
        assertEquals(listOf("咳嗽"), texts(a, R.id.remarks))
        assertEquals(listOf("37.9"), texts(a, R.id.et_temperature))
        click(a, R.id.tv2)
        confirm(a)
        val body = server.awaitHit("t/mc/badInfo", 3000)!!.bodyObject()
        assertEquals("咳嗽", body["content"].asString)
        assertEquals("37.9", body["bodyTemp"].asString)
    }

    @Test
    fun browseAndAcceptCheckBackFills() {
        val list = morningCheck()
        click(list, R.id.tv2)
        val errs = launch(MCErrActivity::class.java, started(MCErrActivity::class.java))
        until("rows") { all<View>(errs, R.id.btn_check).isNotEmpty() }
        all<View>(errs, R.id.btn_check)[0].performClick()
        idle()
        val a = launch(MCErrSonActivity::class.java, started(MCErrSonActivity::class.java))
        awaitReply("t/mc/backDetail")
        until("detail") { all<View>(a, R.id.img4).isNotEmpty() }
        // The last img1 opens the preview for that photo, passing its path.
        all<View>(a, R.id.img1).last().performClick()
        idle()
        assertTrue(started(com.miritix.skdy.android.teacher.mvp.ui.act.ImgPreviewActivity::class.java)
            .getStringExtra("path")!!.endsWith("face3.jpg"))
        click(a, R.id.tv2)
        confirm(a)
        until("finished") { a.isFinishing }
        assertEquals("mb1", server.awaitHit("t/mc/backSuccess", 100)!!.param("backId"))
        assertEquals(3, back("mb1")["status"].asInt)
    }

    @Test
    fun browseCheckHistoryDays() {
        val list = morningCheck()
        click(list, R.id.tv3)
        val a = launch(MCHisActivity::class.java, started(MCHisActivity::class.java))
        until("days") { texts(a, R.id.date).size == 2 }
        // Days are listed newest first, today then the seeded past day, each with a weekday label.
        assertEquals(listOf(today, "2026-12-14"), texts(a, R.id.date))
        assertTrue(texts(a, R.id.week).all { it.isNotEmpty() })
        row(all<View>(a, R.id.date)[1]).performClick()
        idle()
        // Opening a past day passes its date and status 1, which makes the list read-only.
        val i = started(MorningCheckActivity::class.java)
        assertEquals("2026-12-14", i.getStringExtra("date"))
        assertEquals(1, i.getIntExtra("status", -9))
    }

    // ---------------------------------------------------------------- rules

    @Test
    fun emptyReasonsAreRefused() {
        // Status 1 puts the send-home action on tv3 so the empty reason can be tried.
        leave("l1").addProperty("status", 1)
        val son = leaveSon("l1", "ch1")
        until("bar") { son.findViewById<TextView>(R.id.tv3).text.toString() == s(R.string.tv_attend_type3) }
        click(son, R.id.tv3)
        dialogRoot(son).findViewById<View>(R.id.tv_check).performClick()
        idle()
        assertEquals("居家观察原因还未填写！", ShadowToast.getTextOfLatestToast().toString())
        val err = errSon("b1", 1)
        click(err, R.id.tv3)
        dialogRoot(err).findViewById<View>(R.id.tv_check).performClick()
        idle()
        assertEquals(s(R.string.err_remarks_null), ShadowToast.getTextOfLatestToast().toString())
        // The 300 ms wait covers both refused submits, so the second check needs only 1 ms.
        assertNull(server.awaitHit("t/leave/back", 300))
        assertNull(server.awaitHit("t/mc/backFail", 1))
    }

    @Test
    fun loadMoreAnsweredEmptyKeepsTheRows() {
        val a = launch(LeaveActivity::class.java)
        until("rows") { texts(a, R.id.name).size == 2 }
        Thread.sleep(1100) // PagerPresenter drops a reload within 1 s of the previous one
        server.clearHits()
        val pull = a.findViewById<View>(R.id.refresh_layout)
        // A synthetic drag from y=1200 up to y=400 on the refresh layout is the pull-up that loads
        // the next page.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1200f, MotionEvent.ACTION_MOVE to 900f,
                MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        }
        // Page 2 is requested; the fake server answers it with no rows.
        assertEquals("2", server.awaitHit("t/leave/leaveList", 3000)!!.param("page"))
        // The short sleep lets the empty reply arrive before idle runs its handling.
        Thread.sleep(200)
        idle()
        // An empty further page adds nothing and leaves the rows already shown.
        assertEquals(listOf("李小明", "张小红"), texts(a, R.id.name))
    }

    @Test
    fun backFillActionsFollowTheStatus() {
        // Status 0 and 3 hide the actions, -1 shows them; the screen decides this from the extra
        // alone, before any detail loads.
        for ((status, shown) in listOf(0 to View.GONE, 3 to View.GONE, -1 to View.VISIBLE)) {
            val a = launch(LeaveErrSonActivity::class.java, Intent().putExtra("backId", "b1").putExtra("status", status))
            assertEquals(shown, a.findViewById<View>(R.id.ly3).visibility)
        }
    }

    @Test
    fun refusedRejectKeepsTheScreen() {
        // "gone" matches no back-fill, so the server refuses the rejection.
        val a = errSon("gone", 1)
        click(a, R.id.tv3)
        dialogRoot(a).findViewById<EditText>(R.id.desc).setText("x")
        dialogRoot(a).findViewById<View>(R.id.tv_check).performClick()
        server.awaitHit("t/mc/backFail", 3000)
        until("message") { ShadowToast.getTextOfLatestToast()?.toString() == "补填记录不存在" }
        // A refused rejection shows the server's message and leaves the screen open.
        assertTrue(!a.isFinishing)
    }

    @Test
    fun failedTodayCheckClosesTheScreen() {
        server.handle("t/mc/todayCheck") { "not a list" } // a reply the client cannot read
        val a = launch(MorningCheckActivity::class.java)
        // A reply the list cannot parse closes the screen and shows the generic error text.
        until("closed") { a.isFinishing }
        assertEquals(s(R.string.err_msg), ShadowToast.getTextOfLatestToast().toString())
    }
}
