/*
 * Runs medication requests and entrusts through their list, detail, refuse and remark screens,
 * then checks both the request the app sent to BackendServer and the JSON state the server keeps
 * afterwards. Screens are found by walking the shown view tree by id or text, and list rows are
 * clicked as a tap would click them. Each started intent is taken from the queue and launched by
 * the test itself, since Robolectric does not open the next activity on its own. Waiting goes
 * through until, on which started() and hit() both build. The @Config screen is 400dp wide and
 * 2400dp tall, and only shown views are matched, so which rows are found depends on that size.
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.teacher.mvp.model.MedicationEvent
import com.miritix.skdy.android.teacher.mvp.ui.act.ImgCheckActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ImgPreviewActivity
import com.miritix.skdy.android.teacher.mvp.model.MedicationRemarkModel
import com.miritix.skdy.android.teacher.mvp.model.RemarkEvent
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.EntrustActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.EntrustSonActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MedicationActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MedicationBackActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MedicationLookRemarkActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MedicationRemarkActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.MedicationSonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer
import java.io.File

/** Medication requests and entrusts, each job from its screen against the server replacement. */
@Config(qualifiers = "w400dp-h2400dp")
class MedicationTest : AppTest() {

    /**
     * Lists the view and, for a ViewGroup, all its descendants depth first, with each parent
     * before its children; a group holding two TextViews gives [group, first, second]. Groups
     * themselves are included, so id filters can match layouts too.
     */
    private fun all(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    /**
     * Only views whose isShown is true count, which leaves out views that are gone, invisible or
     * inside a hidden parent; an empty result means nothing with that id is on screen.
     */
    private fun Activity.views(id: Int) = all(window.decorView).filter { it.id == id && it.isShown }
    /**
     * Every shown TextView counts, and subclasses such as EditText and Button are TextViews too,
     * so typed text and button labels also appear in this list.
     */
    private fun Activity.texts() = all(window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
    /**
     * index picks the nth shown match in tree order, so index 1 is the second row with that name;
     * too few matches throw IndexOutOfBoundsException.
     */
    private fun Activity.byText(text: String, index: Int = 0) =
        all(window.decorView).filter { it is TextView && it.isShown && it.text.toString() == text }[index]

    /** The list row (direct child of a RecyclerView) that holds the view. */
    private fun rowOf(v: View): View = if (v.parent is RecyclerView) v else rowOf(v.parent as View)

    /**
     * A missing tag makes the cast throw, and a fragment without a dialog or window fails on the
     * !!, so a dialog that is not open fails the test here.
     */
    private fun dialog(a: Activity, tag: String): View =
        ((a as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView

    /**
     * Each pass takes the next started intent off the queue, so intents for other screens that
     * come first are used up and dropped; the first one whose component matches cls is returned.
     */
    private fun started(cls: Class<*>): Intent {
        var i: Intent? = null
        until("start of ${cls.simpleName}") { i = nextStarted(); i?.component?.className == cls.name }
        return i!!
    }

    /** Waits, running the main looper, for the first answered request on that path. */
    private fun hit(path: String): BackendServer.Request {
        // If the path was hit more than once, the first recorded request is the one returned.
        until(path) { server.hits().any { it.path == path } }
        return server.hits().first { it.path == path }
    }

    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    private fun medications(): MedicationActivity {
        loginSaved()
        val list = launch(MedicationActivity::class.java)
        // The new-requests group header appearing marks the first list load as shown.
        until("medication list") { str(R.string.tv_new_medication) in list.texts() }
        return list
    }

    /** Opens a request from its list row, as a tap does (intent + sticky MedicationSonEvent). */
    private fun openRequest(name: String, index: Int = 0): MedicationSonActivity {
        val list = medications()
        assertTrue(rowOf(list.byText(name, index)).performClick())
        // The test launches the intent the row started, then waits until the history request was
        // made and the header shows the formatted child name, which means the detail has loaded.
        val son = launch(MedicationSonActivity::class.java, started(MedicationSonActivity::class.java))
        until("history") { server.hits().any { it.path == "t/medcine/medcineHistory" } && son.views(R.id.tv_name).isNotEmpty() &&
                (son.views(R.id.tv_name)[0] as TextView).text.toString() == str(R.string.stv_medication, name) }
        return son
    }

    /**
     * Looks a request up in the server's JSON state by medcineId, and an unknown id throws
     * NoSuchElementException; entrust does the same with entrustId.
     */
    private fun medcine(id: String) = server.state().getAsJsonArray("medcines").map { it.asJsonObject }.first { it["medcineId"].asString == id }
    private fun entrust(id: String) = server.state().getAsJsonArray("entrusts").map { it.asJsonObject }.first { it["entrustId"].asString == id }

    /** Signs in the bottom dialog and sends it. */
    private fun sign(son: Activity) {
        // The signature pad lives in the BottomDialog fragment's window, not in the activity's own
        // view tree.
        val d = dialog(son, "BottomDialog")
        val pad = d.findViewById<View>(R.id.mSignaturePad)
        val t = SystemClock.uptimeMillis()
        // A down at x 5, a move to 40 and an up at 60, all at y 10 and one timestamp, draw a
        // single stroke, so the pad holds a signature before the send button is clicked.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 60f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
        }
        assertTrue(d.findViewById<View>(R.id.btn_s_medication).performClick())
    }

    // ---------------------------------------------------------------- medication jobs

    @Test
    fun listShowsRequestsInThreeGroups() {
        val list = medications()
        // The first list request must ask for page 1.
        assertEquals(1, server.awaitHit("t/medcine/list", 1000)!!.page())
        val texts = list.texts()
        assertTrue(listOf(R.string.tv_new_medication, R.string.tv_now_medication, R.string.tv_his_medication).all { str(it) in texts })
        // A returned request shows its back reason in the list.
        assertTrue(str(R.string.stv_back_reason, "处方单不清晰") in texts)
    }

    @Test
    fun tappingARowOpensTheRequest() {
        val list = medications()
        assertTrue(rowOf(list.byText("李小明")).performClick())
        val intent = started(MedicationSonActivity::class.java)
        // The first 李小明 row belongs to request m1 and opens with pageType 0.
        assertEquals("m1", intent.getStringExtra("medcineId"))
        assertEquals(0, intent.getIntExtra("pageType", -1))
    }

    @Test
    fun requestShowsItsDoseHistory() {
        val son = openRequest("张小红")
        // Opening 张小红 loads the history of m2; its seeded dose shows its time and stv_medicine_num
        // formatted with 1.
        assertEquals("m2", server.awaitHit("t/medcine/medcineHistory", 1000)!!.query["medcineId"])
        assertTrue("2026-12-16 12:00" in son.texts())
        assertTrue(str(R.string.stv_medicine_num, 1) in son.texts())
    }

    @Test
    fun prescriptionAndParentMessageOpen() {
        val son = openRequest("李小明")
        // The type view of the first row opens the prescription image; ImgPreviewActivity gets the
        // stored path in its path extra.
        assertTrue(son.views(R.id.type)[0].performClick())
        assertEquals("group1/M00/seed/rx1.jpg", started(ImgPreviewActivity::class.java).getStringExtra("path"))
        // Of the name views, the one whose row shows the parent's message in tv_drugs opens the
        // desc dialog holding that message.
        assertTrue(son.views(R.id.name).first { rowOf(it).findViewById<TextView>(R.id.tv_drugs)?.text == "饭后半小时服用" }.performClick())
        idle()
        assertEquals("饭后半小时服用", dialog(son, "desc").findViewById<TextView>(R.id.hint).text.toString())
    }

    @Test
    fun acceptingMovesTheRequestToCurrent() {
        val son = openRequest("李小明")
        // tv2 accepts the request: the screen finishes and updateStatus is sent with status 1.
        click(son, R.id.tv2)
        until("accepted") { son.isFinishing }
        val hit = server.awaitHit("t/medcine/updateStatus", 1000)!!
        assertEquals(listOf("1", "m1"), listOf(hit.query["status"], hit.query["medcineId"]))
        // Launching the list again shows the request under the current group, with no new-requests
        // group left.
        val list = launch(MedicationActivity::class.java)
        until("reloaded") { str(R.string.tv_now_medication) in list.texts() }
        assertFalse(str(R.string.tv_new_medication) in list.texts())
    }

    @Test
    fun refusingNeedsAReason() {
        val son = openRequest("李小明")
        click(son, R.id.tv3)
        val back = launch(MedicationBackActivity::class.java, started(MedicationBackActivity::class.java))
        // With the reason still empty, tv2 only shows the hint_back toast.
        click(back, R.id.tv2)
        assertEquals(str(R.string.hint_back), ShadowToast.getTextOfLatestToast().toString())
        back.findViewById<EditText>(R.id.et_desc).setText("请补处方")
        // The counter formats the reason length: 请补处方 is four characters, so stv_size gets 4.
        assertEquals(str(R.string.stv_size, 4), back.findViewById<TextView>(R.id.stv_size).text.toString())
        click(back, R.id.tv2)
        // Confirming in the entrust_back dialog sends updateStatus with status 2 and the reason as
        // content, then returns to the medication list; the server stores the reason as
        // statusRemark.
        assertTrue(dialog(back, "entrust_back").findViewById<View>(R.id.go).performClick())
        started(MedicationActivity::class.java)
        val hit = server.awaitHit("t/medcine/updateStatus", 1000)!!
        assertEquals(listOf("2", "m1", "请补处方"), listOf(hit.query["status"], hit.query["medcineId"], hit.query["content"]))
        assertEquals("请补处方", medcine("m1")["statusRemark"].asString)
    }

    @Test
    fun teacherSignsADose() {
        val son = openRequest("张小红")
        click(son, R.id.tv2)
        sign(son)
        // Signing uploads the image first; the stored path the upload answers with is then sent as
        // teacherSign to addMedcineHistory, with the request id under medicineId.
        val stored = hit("skdy-api-res/upload").bodyObject()["path"].asString
        val req = hit("t/medcine/addMedcineHistory")
        assertEquals(listOf(stored, "m2"), listOf(req.param("teacherSign"), req.param("medicineId")))
        // The new dose is the second history entry, both on screen and in the server state at
        // index 1.
        until("second dose row") { str(R.string.stv_num, "2") in son.texts() }
        assertEquals(stored, medcine("m2").getAsJsonArray("history")[1].asJsonObject["teacherSign"].asString)
    }

    @Test
    fun supervisorSignsADose() {
        val son = openRequest("张小红")
        // type2 on the first dose row opens the signing dialog for the supervisor; the dose id h1
        // goes out as medcineHistoryId, and the supervisor name appears once the signature is
        // saved.
        assertTrue(son.views(R.id.type2)[0].performClick())
        idle()
        sign(son)
        assertEquals("h1", hit("t/medcine/supervisorSign").param("medcineHistoryId"))
        until("supervisor shown") { son.views(R.id.tv_supervisor).any { (it as TextView).text == "王丽" } }
    }

    @Test
    fun remarkIsAddedToADose() {
        val son = openRequest("张小红")
        assertTrue(son.byText("添加备注").performClick())
        // The remark screen receives the dose id h1 in its intent.
        val intent = started(MedicationRemarkActivity::class.java)
        assertEquals("h1", intent.getStringExtra("medcineHistoryId"))
        val remark = launch(MedicationRemarkActivity::class.java, intent)
        remark.findViewById<EditText>(R.id.et_desc).setText("精神很好")
        click(remark, R.id.tv2)
        val req = hit("t/medcine/addHistoryRemark")
        assertEquals("精神很好", req.param("description"))
        // A remark without images sends an empty path array.
        assertEquals(0, req.bodyObject().getAsJsonArray("path").size())
        // After saving, the remark screen finishes and the dose row offers 查看备注 instead of 添加备注.
        until("remark saved") { remark.isFinishing && "查看备注" in son.texts() }
    }

    @Test
    fun endedRequestShowsARemarkAndOffersNoActions() {
        // The second 李小明 row is an ended request, so none of the action or signing views is shown.
        val son = openRequest("李小明", 1)
        assertTrue(listOf(R.id.ly1, R.id.ly3, R.id.type1, R.id.type2, R.id.upRemarks).all { son.views(it).isEmpty() })
        assertTrue(son.byText("查看备注").performClick())
        val look = launch(MedicationLookRemarkActivity::class.java, started(MedicationLookRemarkActivity::class.java))
        idle()
        assertEquals("服药后午睡正常", look.findViewById<TextView>(R.id.et_desc).text.toString())
        // Tapping the second image row opens ImgCheckActivity at index 1.
        assertTrue(rowOf(look.views(R.id.imgYLC)[1]).performClick())
        assertEquals(1, started(ImgCheckActivity::class.java).getIntExtra("index", -1))
    }

    @Test
    fun signerNameOpensTheSignature() {
        val son = openRequest("张小红")
        // The giver name in the first dose row opens that dose's signature image.
        assertTrue(son.views(R.id.tv_medicine_giver)[0].performClick())
        assertEquals("group1/M00/seed/sign1.png", started(ImgPreviewActivity::class.java).getStringExtra("path"))
    }

    // ---------------------------------------------------------------- entrust jobs

    private fun entrusts(): EntrustActivity {
        loginSaved()
        val list = launch(EntrustActivity::class.java)
        until("entrust list") { str(R.string.tv_new_entrust) in list.texts() }
        return list
    }

    /**
     * Opens the detail directly with an intent instead of through the list, then waits until the
     * detail request is answered.
     */
    private fun openEntrust(id: String, page: Int): EntrustSonActivity {
        val son = launch(EntrustSonActivity::class.java, Intent(app, EntrustSonActivity::class.java)
            .putExtra("entrustId", id).putExtra("pageType", page))
        awaitReply("t/entrust/detail")
        return son
    }

    @Test
    fun entrustListShowsThreeGroups() {
        val texts = entrusts().texts()
        assertTrue(listOf(R.string.tv_new_entrust, R.string.tv_now_entrust, R.string.tv_his_entrust).all { str(it) in texts })
        assertTrue(str(R.string.sv_entrust_date3, 2) in texts)
    }

    @Test
    fun tappingAnEntrustOpensIt() {
        val list = entrusts()
        assertTrue(rowOf(list.byText("李小明")).performClick())
        val intent = started(EntrustSonActivity::class.java)
        assertEquals(listOf("e1", 0), listOf(intent.getStringExtra("entrustId"), intent.getIntExtra("pageType", -1)))
    }

    @Test
    fun entrustDetailShowsGuardianOrReason() {
        val son = openEntrust("e1", 0)
        val relation = app.resources.getStringArray(R.array.family_relation)[0]
        // The hint joins the first family_relation entry with the guardian name, followed by the
        // pick-up time.
        until("hint") { son.findViewById<TextView>(R.id.tv_hint).text.toString() == str(R.string.stv_leave_desc, "$relation·李爸爸", "2026-12-17 07:50") }
        assertEquals("e1", server.awaitHit("t/entrust/detail", 1000)!!.query["entrustId"])
        // e3 opened with pageType 2 is a returned entrust: it shows its reason under the
        // tv_read_back title.
        val returned = openEntrust("e3", 2)
        until("reason") { "时间填写有误" in returned.texts() }
        assertEquals(str(R.string.tv_read_back), returned.findViewById<TextView>(R.id.tv_title_hint).text.toString())
    }

    @Test
    fun acceptingAnEntrust() {
        val son = openEntrust("e1", 0)
        click(son, R.id.tv2)
        // Confirming in the entrust_know dialog sends know for e1, returns to the list and sets
        // the stored status to 1.
        assertTrue(dialog(son, "entrust_know").findViewById<View>(R.id.go).performClick())
        started(EntrustActivity::class.java)
        assertEquals("e1", server.awaitHit("t/entrust/know", 1000)!!.query["entrustId"])
        assertEquals(1, entrust("e1")["status"].asInt)
        val list = launch(EntrustActivity::class.java)
        until("reloaded") { str(R.string.tv_now_entrust) in list.texts() }
        assertFalse(str(R.string.tv_new_entrust) in list.texts())
    }

    @Test
    fun returningAnEntrustWithAReason() {
        val son = openEntrust("e1", 0)
        click(son, R.id.tv3)
        val intent = started(MedicationBackActivity::class.java)
        // Entrusts reuse MedicationBackActivity, and pageName tells it which screen called. Here
        // the reason goes out as reason to entrust/back, leaving status 2 with that reason stored.
        assertEquals("/app/EntrustSonActivity", intent.getStringExtra("pageName"))
        val back = launch(MedicationBackActivity::class.java, intent)
        back.findViewById<EditText>(R.id.et_desc).setText("今天停课")
        click(back, R.id.tv2)
        assertTrue(dialog(back, "entrust_back").findViewById<View>(R.id.go).performClick())
        started(EntrustActivity::class.java)
        val hit = server.awaitHit("t/entrust/back", 1000)!!
        assertEquals(listOf("e1", "今天停课"), listOf(hit.query["entrustId"], hit.query["reason"]))
        assertEquals(listOf(2, "今天停课"), listOf(entrust("e1")["status"].asInt, entrust("e1")["statusRemark"].asString))
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    fun editedRemarkNeedsTextAndUploadsOnlyLocalFiles() {
        val local = File(app.filesDir, "new.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The sticky RemarkEvent pre-fills the edit screen with an old remark that holds one
        // stored server path and one local file path.
        BusUtils.postSticky(RemarkEvent(MedicationRemarkModel().apply {
            des = "旧备注"; path = mutableListOf("group1/M00/seed/r1.jpg", local.path)
        }))
        val remark = launch(MedicationRemarkActivity::class.java, Intent(app, MedicationRemarkActivity::class.java)
            .putExtra("medcineHistoryId", "h2").putExtra("pageName", "/app/MedicationSonActivity"))
        val et = remark.findViewById<EditText>(R.id.et_desc)
        assertEquals("旧备注", et.text.toString())
        // Clearing the text gives the err_remarks_null toast, and no remark request arrives within
        // 300 ms.
        et.setText("")
        click(remark, R.id.tv2)
        assertEquals(str(R.string.err_remarks_null), ShadowToast.getTextOfLatestToast().toString())
        assertNull(server.awaitHit("t/medcine/addHistoryRemark", 300))
        et.setText("新备注")
        click(remark, R.id.tv2)
        val stored = hit("skdy-api-res/upload").bodyObject()["path"].asString
        val req = hit("t/medcine/addHistoryRemark")
        // Only the local file is uploaded, exactly once; the stored path is sent unchanged next to
        // the new one. The paths are compared as a set, so their order is not checked.
        assertEquals(1, server.hits().count { it.path == "skdy-api-res/upload" })
        assertEquals(setOf("group1/M00/seed/r1.jpg", stored), req.bodyObject().getAsJsonArray("path").map { it.asString }.toSet())
    }

    @Test
    fun refusedSignatureKeepsTheDialogOpen() {
        // Replaces the server handler, so every addMedcineHistory call fails with 签名失败.
        server.handle("t/medcine/addMedcineHistory") { throw BackendServer.Fail("签名失败") }
        val son = openRequest("张小红")
        click(son, R.id.tv2)
        sign(son)
        hit("t/medcine/addMedcineHistory")
        until("error shown") { ShadowToast.getTextOfLatestToast()?.toString() == str(R.string.hint_fail) }
        // On failure the hint_fail toast shows, the BottomDialog stays open and the stored history
        // keeps its single dose.
        assertTrue(dialog(son, "BottomDialog").isShown)
        assertEquals(1, medcine("m2").getAsJsonArray("history").size())
    }

    @Test
    fun loadMoreEndsAfterPageOneAndAFailedReloadKeepsTheRows() {
        val list = medications()
        Thread.sleep(1100) // list loads within a second of the last one are dropped
        val layout = list.findViewById<View>(R.id.refresh_layout)
        val t = SystemClock.uptimeMillis()
        // A drag at x 100 from y 1500 up to y 200 pulls the list upward, which asks for page 2.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 200f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        until("page 2") { server.hits().any { it.path == "t/medcine/list" && it.page() == 2 } }
        idle()
        // After page 2 has loaded, the page 1 row 张小红 is still listed.
        assertTrue("张小红" in list.texts())
        // The list handler now answers with a body that is not a valid reply. Posting a sticky
        // MedicationEvent reloads the list, which must show the network error toast and keep the
        // old rows.
        server.handle("t/medcine/list") { "broken" }
        Thread.sleep(1100)
        BusUtils.postSticky(MedicationEvent())
        until("error shown") { ShadowToast.getTextOfLatestToast()?.toString() == "网络异常，请稍后再试！" }
        assertTrue("张小红" in list.texts())
    }
}
