/*
 * Covers the homework, recipes and family-day screens against the stub BackendServer, on a
 * Robolectric screen 2000dp tall. Screens are reached either by navigating an ARouter Postcard
 * built with Utils.start (open) or by launching the intent a click queued (started). Tests change
 * server.state() before a screen opens, then read every shown TextView through the recursive find
 * and texts helpers, find list rows by their text, and check recorded hits (path, query or body)
 * and toasts. Loads must finish before rows are searched, and reloads within a second of the last
 * one are dropped, so passSecond comes before actions that must trigger one.
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.HomeWorkCreateActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.HomeWorkSonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer
import com.google.gson.JsonObject
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import java.io.File
import java.time.Duration
import java.util.Calendar

/** Homework, recipes and family day: each job from its screen against the server replacement. */
@Config(qualifiers = "h2000dp")
class HomeworkTest : AppTest() {

    // ---------------------------------------------------------------- helpers

    private fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

    /** Starts the screen the app has just opened. */
    @Suppress("UNCHECKED_CAST")
    private fun started(): FragmentActivity {
        // Pending work runs first, so the start a click queued has been recorded.
        idle()
        // Throws if nothing was started.
        val intent = nextStarted()!!
        // The same intent is passed to launch, so the new screen gets the extras the app put on
        // it.
        return launch(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent)
    }

    /** Navigates the route as the app does and starts the screen it opened. */
    private fun open(card: Postcard): FragmentActivity {
        // Navigating the Postcard makes the app start the route's activity, which started() then
        // picks up and launches.
        card.navigation(app)
        return started()
    }

    /**
     * Runs main-looper tasks due within the next 50 ms, letting posted layout and adapter updates
     * land before views are read.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Searches the tree in depth-first pre-order and returns the first view that is shown and
     * passes the test. isShown is false when any ancestor is hidden, so views under hidden parents
     * are visited but never match.
     */
    private fun find(v: View, test: (View) -> Boolean): View? =
        if (v.isShown && test(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    private fun texts(v: View): List<String> {
        tick()
        val out = mutableListOf<String>()
        // The predicate always returns false, so the whole tree is walked and every shown
        // TextView's text (EditTexts included) is collected in tree order.
        find(v) { if (it is TextView) out += it.text.toString(); false }
        return out
    }

    private fun root(a: Activity): View = a.window.decorView

    /** The list row (child of the nearest RecyclerView) that shows this text. */
    private fun row(root: View, text: String): View {
        tick()
        // Needs a shown TextView whose text is exactly equal; !! throws when there is none.
        var v = find(root) { it is TextView && it.text.toString() == text }!!
        // Climbs until the parent is a RecyclerView; if there is no such ancestor the cast fails
        // at the top of the hierarchy.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * Defaults to the "BottomDialog" tag; the DialogFragment must be showing, or the !! calls
     * throw.
     */
    private fun dialogRoot(a: FragmentActivity, tag: String = "BottomDialog"): View {
        idle()
        // Returns the dialog window's decor view, because dialog contents are outside the
        // activity's view tree.
        return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The page throttle drops reloads within a second of the last one. */
    private fun passSecond() {
        // The real clock and the paused main looper's clock are both moved past a second, so the
        // time has passed whichever one the throttle reads.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    /**
     * Looks in the first homework's children for the entry with this submit id; entries without
     * the field are skipped, and first throws when none matches.
     */
    private fun submission(id: String) = server.state().getAsJsonArray("homeworks")[0].asJsonObject
        .getAsJsonArray("children").map { it.asJsonObject }.first { it["homeworkSubmitId"]?.asString == id }

    private fun homeworkList(): FragmentActivity {
        loginSaved()
        // Waits until HW1, the text of the current homework, is shown.
        return open(Utils.start("/app/HomeWorkActivity")).also { a -> until("homework list") { HW1 in texts(root(a)) } }
    }

    /** Opens the current homework hw1 from its list row, as the list does. */
    private fun homeworkSon(): FragmentActivity {
        row(root(homeworkList()), HW1).performClick()
        // The child grid is ready once the seeded child 李小明 appears.
        return started().also { a -> until("children") { "李小明" in texts(root(a)) } }
    }

    private fun submissionScreen(status: Int): FragmentActivity {
        loginSaved()
        // Opens the submission detail for submit id s1 at the given status, with an empty
        // headPath.
        return open(Utils.start("/app/HomeWorkDescActivity").withInt("status", status).withString("homeworkSubmitId", "s1")
            .withString("headPath", "").withString("name", "李小明"))
    }

    // ---------------------------------------------------------------- homework

    @Test
    fun homeworkListSplitsCurrentAndHistory() {
        val list = homeworkList()
        // The list screen requests the homework list on opening.
        assertEquals("t/homework/list", server.awaitHit("t/homework/list", 1000)!!.path)
        val shown = texts(root(list))
        // hw2 is still status 1 but its end time has passed: it lists under history.
        assertEquals(listOf(str(R.string.tv_homework_1), HW1, str(R.string.tv_homework_2), "读一本绘本"),
            shown.filter { it in listOf(str(R.string.tv_homework_1), str(R.string.tv_homework_2), HW1, "读一本绘本") })
        // The current homework's counter reads two submissions.
        assertTrue(str(R.string.stv_homework_submit, "2") in shown)
    }

    @Test
    fun homeworkRowOpensItWithItsText() {
        row(root(homeworkList()), HW1).performClick()
        idle()
        val intent = nextStarted()!!
        // The -9 defaults make a missing extra fail the comparison.
        assertEquals(1, intent.getIntExtra("pageType", -9))
        assertEquals(1, intent.getIntExtra("type", -9))
        assertEquals("hw1", intent.getStringExtra("homeworkId"))
        // Launching with the captured intent shows that the extras alone are enough for the screen
        // to show the homework text.
        val son = launch(HomeWorkSonActivity::class.java, intent)
        assertEquals(HW1, son.findViewById<TextView>(R.id.desc).text.toString())
    }

    @Test
    fun childGridShowsWhoSubmitted() {
        val son = homeworkSon()
        // The child grid is requested for hw1.
        assertEquals("hw1", server.awaitHit("t/homework/childHomework", 1000)!!.query["homeworkId"])
        // Three children in the grid; two have submitted and one submission has been viewed.
        assertEquals(3, son.findViewById<RecyclerView>(R.id.baseRy).adapter!!.itemCount)
        assertEquals(str(R.string.stv_homework_submit, "2"), son.findViewById<TextView>(R.id.submit).text.toString())
        assertEquals(str(R.string.stv_homework_look, "1"), son.findViewById<TextView>(R.id.look).text.toString())
    }

    @Test
    fun homeworkToSubmitOpensTitledSoWithItsCounters() {
        val son = homeworkSon() // hw1 has type 1: parents submit it
        // Type 1 gives the first title and shows both counters.
        assertEquals(str(R.string.tv_homework_son_title1), son.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.submit, R.id.look).map { son.findViewById<View>(it).visibility })
    }

    @Test
    fun childCellOpensTheSubmissionOrTellsNoneCame() {
        val son = homeworkSon()
        row(root(son), "陈小乐").performClick()
        // A child with no submission gets this toast and no screen opens.
        assertEquals(str(R.string.tips_homework_no_up), toast())
        assertNull(nextStarted())
        row(root(son), "李小明").performClick()
        idle()
        val intent = nextStarted()!!
        assertTrue(intent.component!!.className.endsWith("HomeWorkDescActivity"))
        // The submitted child opens the detail with status 0 and its submit id s1.
        assertEquals(0, intent.getIntExtra("status", -9))
        assertEquals("s1", intent.getStringExtra("homeworkSubmitId"))
    }

    @Test
    fun completeIsRefusedWhileASubmissionIsUnreadThenSent() {
        var son = homeworkSon()
        // Hits are cleared so the check below sees only what this click sent.
        server.clearHits()
        click(son, R.id.tv2)
        // Completing is refused while a submission is still unread; the toast names that child and
        // no complete request goes out.
        assertEquals(str(R.string.tips_homework, "李小明"), toast())
        assertTrue(server.hits().none { it.path == "t/homework/complete" })

        // Marking s1 with status 2 in server state and reopening the screen makes the child list
        // reload with no unread submission.
        submission("s1").addProperty("status", 2)
        son.finish()
        son = homeworkSon()
        click(son, R.id.tv2)
        assertEquals("hw1", server.awaitHit("t/homework/complete", 5000)!!.query["homeworkId"])
        until("closed") { son.isFinishing }
        // Completing sets the homework's status to 3 on the server, and the screen closes.
        assertEquals(3, server.state().getAsJsonArray("homeworks")[0].asJsonObject["status"].asInt)
    }

    @Test
    fun refusedCompleteShowsTheServersMessage() {
        // The server refuses with a message; the toast shows that message and the screen stays
        // open.
        server.handle("t/homework/complete") { throw BackendServer.Fail("作业已归档") }
        submission("s1").addProperty("status", 2)
        val son = homeworkSon()
        click(son, R.id.tv2)
        until("refused") { toast() == "作业已归档" }
        assertFalse(son.isFinishing)
    }

    @Test
    fun descriptionDialogShowsTextAndOpensThePicture() {
        val son = homeworkSon()
        click(son, R.id.tv3)
        // tv3 opens the description dialog under the default BottomDialog tag.
        val dialog = dialogRoot(son)
        assertEquals(HW1, dialog.findViewById<TextView>(R.id.desc).text.toString())
        // performClick returns true only when a click listener is attached; the tap opens the
        // picture preview with the seeded image path.
        assertTrue(dialog.findViewById<View>(R.id.img).performClick())
        idle()
        val intent = nextStarted()!!
        assertTrue(intent.component!!.className.endsWith("ImgPreviewActivity"))
        assertEquals("group1/M00/seed/hw1.jpg", intent.getStringExtra("path"))
    }

    @Test
    fun completedHomeworkOpensWithBackAndDescriptionOnly() {
        // A homework with status 3 opens with pageType 3, the action area ly3 hidden and tv2
        // offering only the description.
        server.state().getAsJsonArray("homeworks")[0].asJsonObject.addProperty("status", 3)
        val son = homeworkSon()
        assertEquals(3, son.intent.getIntExtra("pageType", -9))
        assertEquals(View.GONE, son.findViewById<View>(R.id.ly3).visibility)
        assertEquals(str(R.string.tv_homework_desc), son.findViewById<TextView>(R.id.tv2).text.toString())
    }

    @Test
    fun submissionShowsTheParentsWork() {
        val desc = submissionScreen(0)
        // The detail is requested for submit id s1.
        assertEquals("s1", server.awaitHit("t/homework/homeworkSubDetail", 5000)!!.query["homeworkSubmitId"])
        until("detail") { "画了一棵大树" in texts(root(desc)) }
        // The hint names the parent who submitted the work.
        assertTrue(desc.findViewById<TextView>(R.id.tv_hint).text.contains("李爸爸"))
        assertEquals("李小明", desc.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun openingASubmissionMarksItViewed() {
        val son = homeworkSon()
        // Before the detail is opened, the grid shows the unread status label.
        assertTrue(str(R.string.tv_homework_status) in texts(root(son)))
        submissionScreen(0)
        // Opening a submission at status 0 sends homeworkSubView.
        server.awaitHit("t/homework/homeworkSubView", 5000)!!
        // The server moves s1 to status 2 and raises the homework's view count to 2.
        assertEquals(2, submission("s1")["status"].asInt)
        assertEquals(2, server.state().getAsJsonArray("homeworks")[0].asJsonObject["viewCount"].asInt)
        // The still-open child grid reloads without the unread label, and both submitted children
        // then show the viewed label.
        until("son reloaded") { str(R.string.tv_homework_status) !in texts(root(son)) }
        assertEquals(2, texts(root(son)).count { it == str(R.string.tv_homework_status2) })
    }

    @Test
    fun commentIsSentAndThenShownReadOnly() {
        var desc = submissionScreen(0)
        // tv2 opens the comment dialog.
        click(desc, R.id.tv2)
        var dialog = dialogRoot(desc)
        dialog.findViewById<View>(R.id.tv_check).performClick()
        // An empty comment is rejected with a toast and nothing is sent.
        assertEquals(str(R.string.err_photo_desc_null), toast())
        dialog.findViewById<EditText>(R.id.desc).setText("画得真好")
        dialog.findViewById<View>(R.id.tv_check).performClick()
        val hit = server.awaitHit("t/homework/comment", 5000)!!
        assertEquals("s1", hit.query["homeworkSubmitId"])
        assertEquals("画得真好", hit.query["comment"])
        until("closed") { desc.isFinishing }
        // After the comment is sent the screen closes and s1 has status 1 on the server.
        assertEquals(1, submission("s1")["status"].asInt)

        desc = submissionScreen(1)
        // Reopened at status 1, the screen shows the comment read-only: ly1 is hidden and tv2 only
        // goes back.
        until("comment row") { "画得真好" in texts(root(desc)) }
        assertTrue(str(R.string.tv_teacher_comment) in texts(root(desc)))
        assertEquals(View.GONE, desc.findViewById<View>(R.id.ly1).visibility)
        assertEquals(str(R.string.tv_back), desc.findViewById<TextView>(R.id.tv2).text.toString())
    }

    private fun pick(create: Activity, id: Int, text: String? = null) {
        // The cast throws if no shown view has this id or it is not a TextView.
        val tv = find(root(create)) { it.id == id } as TextView
        // Presetting the text lets a test choose a date without driving the picker.
        text?.let { tv.text = it }
        // assertTrue makes sure the field has a click listener that opens a picker.
        assertTrue(tv.performClick())
        idle()
        // Accepts the most recent AlertDialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Fills text, start and end on the create screen, sends and confirms; returns the addHomework body. */
    private fun fillAndSend(create: FragmentActivity): JsonObject {
        // Pending layout runs first so the create form's fields can be found.
        tick()
        (find(root(create)) { it.id == R.id.remarks } as EditText).setText("带一片树叶来")
        // The start date takes whatever the picker offers by default.
        pick(create, R.id.tv_start_date)
        // The end is preset to a time in the next year, so it comes after the start.
        pick(create, R.id.tv_end_date, "$NEXT_YEAR-01-02 10:00")
        // A second passes before sending, so the list's reload after creation is not dropped by
        // the one-second throttle.
        passSecond()
        click(create, R.id.tv2)
        // Sending opens a confirmation dialog tagged "push", whose go button confirms.
        dialogRoot(create, "push").findViewById<View>(R.id.go).performClick()
        // An upload, if any, answers on the main looper before the homework is sent.
        until("homework sent") { server.hits().any { it.path == "t/homework/addHomework" } }
        until("created") { create.isFinishing }
        // The hit is already recorded, so no waiting time is given; its body is returned as a
        // JsonObject.
        return server.awaitHit("t/homework/addHomework", 0)!!.bodyObject()
    }

    @Test
    fun newHomeworkIsAssignedAndListed() {
        val list = homeworkList()
        click(list, R.id.tv2)
        val create = started()
        // tv2 on the list opens the create screen.
        assertTrue(create is HomeWorkCreateActivity)
        val body = fillAndSend(create)
        assertEquals("带一片树叶来", body["homework"].asString)
        // Times are sent with seconds added: an end chosen as "$NEXT_YEAR-01-02 10:00" arrives as
        // "$NEXT_YEAR-01-02 10:00:00".
        assertTrue(body["beginTime"].asString.endsWith(":00"))
        assertEquals("$NEXT_YEAR-01-02 10:00:00", body["endTime"].asString)
        assertEquals(1, body["type"].asInt)
        // Once created, the new homework shows up in the reloaded list.
        until("list reloaded") { "带一片树叶来" in texts(root(list)) }
    }

    @Test
    fun pickedPictureIsUploadedBeforeTheHomework() {
        loginSaved()
        val create = open(Utils.start("/app/HomeWorkCreateActivity"))
        tick()
        // The picture area opens the album picker.
        find(root(create)) { it.id == R.id.ly }!!.performClick()
        idle()
        assertEquals(AlbumActivity::class.java.name, nextStarted()!!.component!!.className)
        // A three-byte temp file stands in for the picked image.
        val file = File.createTempFile("homework", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The result is handed to the album's callback as the app would receive a picked image.
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().apply { path = file.path; mediaType = AlbumFile.TYPE_IMAGE }))
        val pic = fillAndSend(create)["pic"].asString
        // The homework's pic is the path that the upload reply returned.
        assertEquals(server.awaitHit(BackendServer.UPLOAD_PATH, 1000)!!.bodyObject()["path"].asString, pic)
        // The stored file has the three bytes written above.
        assertEquals(3, server.file(pic)!!.size)
    }

    @Test
    fun newHomeworkNeedsTextStartAndEnd() {
        loginSaved()
        val create = open(Utils.start("/app/HomeWorkCreateActivity"))
        // The checks run in order (text, then start, then end), each with its own toast.
        click(create, R.id.tv2)
        assertEquals("家园共育内容未填写", toast())
        tick()
        (find(root(create)) { it.id == R.id.remarks } as EditText).setText("带一片树叶来")
        click(create, R.id.tv2)
        assertEquals("请选择起始时间", toast())
        pick(create, R.id.tv_start_date)
        click(create, R.id.tv2)
        assertEquals("请选择截至时间", toast())
        // No confirmation dialog is shown and no addHomework request arrives within 300 ms.
        assertNull(create.supportFragmentManager.findFragmentByTag("push"))
        assertNull(server.awaitHit("t/homework/addHomework", 300))
    }

    // ---------------------------------------------------------------- recipes

    private fun recipesList(): FragmentActivity {
        loginSaved()
        return open(Utils.start("/app/RecipesActivity")).also { a ->
            until("weeks") { str(R.string.stv_recipes_date, "2026-12-14", "2026-12-20") in texts(root(a)) }
        }
    }

    private fun recipesDay(): FragmentActivity {
        loginSaved()
        // Opens the menu for the Monday of the seeded week, passing the date and the weekday
        // label.
        return open(Utils.start("/app/RecipesSonActivity").withString("date", "2026-12-14").withString("weekDay", str(R.string.tv_monday)))
            .also { a -> until("meals") { "小米粥" in texts(root(a)) } }
    }

    @Test
    fun weekListShowsSevenDaysWithMeals() {
        val list = recipesList()
        // The first list request asks for page 1.
        assertEquals(1, server.awaitHit("t/recipes/recipesList", 1000)!!.page())
        // The seven dates of the seeded week, shown in order.
        val days = (14..20).map { "2026-12-$it" }
        assertEquals(days, texts(root(list)).filter { it in days })
        val monday = row(root(list), "2026-12-14")
        // Monday's row shows iv_iv5, and the next day's row shows tv_value.
        assertEquals(View.VISIBLE, monday.findViewById<View>(R.id.iv_iv5).visibility)
        assertEquals(View.VISIBLE, row(root(list), "2026-12-15").findViewById<View>(R.id.tv_value).visibility)
    }

    @Test
    fun loadingMoreWeeksEndsAtAnEmptyPage() {
        val list = recipesList()
        // Waits past the throttle and clears hits, so the only list request seen is the one from
        // the drag.
        passSecond()
        server.clearHits()
        val layout = list.findViewById<View>(R.id.refresh_layout)
        // One timestamp serves for every event; the drag goes down at y 800, moves to 700 then
        // 300, and lifts at 300, a 500-pixel upward pull on the refresh layout.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 800f, MotionEvent.ACTION_MOVE to 700f,
                MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        // The pull requests page 2.
        assertEquals(2, server.awaitHit("t/recipes/recipesList", 5000)!!.page())
        idle()
        // Page 2 adds no week, so the seeded week's header still appears only once.
        assertEquals(1, texts(root(list)).count { it == str(R.string.stv_recipes_date, "2026-12-14", "2026-12-20") })
    }

    @Test
    fun dayRowOpensThatDaysMenu() {
        val list = recipesList()
        row(root(list), "2026-12-15").performClick()
        idle()
        // Tapping the 15th opens nothing; Monday opens its menu with date and weekday.
        assertNull(nextStarted())
        row(root(list), "2026-12-14").performClick()
        idle()
        val intent = nextStarted()!!
        assertTrue(intent.component!!.className.endsWith("RecipesSonActivity"))
        assertEquals("2026-12-14", intent.getStringExtra("date"))
        assertEquals(str(R.string.tv_monday), intent.getStringExtra("weekDay"))
    }

    @Test
    fun dayMenuListsMealsAndPreviewsADish() {
        val day = recipesDay()
        // The menu is requested for the date passed in.
        assertEquals("2026-12-14", server.awaitHit("t/recipes/recipes", 1000)!!.query["date"])
        assertTrue(texts(root(day)).containsAll(listOf("小米粥", "小米30g;", "米饭", "面条")))
        assertEquals("2026-12-14", day.findViewById<TextView>(R.id.tv_hint).text.toString())
        // Tapping a dish opens its picture preview with the seeded image path.
        row(root(day), "面条").performClick()
        idle()
        val intent = nextStarted()!!
        assertTrue(intent.component!!.className.endsWith("ImgPreviewActivity"))
        assertEquals("group1/M00/seed/f3.jpg", intent.getStringExtra("path"))
    }

    @Test
    fun nutritionTotalsAreSummedByName() {
        val day = recipesDay()
        // tv2 opens the nutrition dialog; the two nutrient names are checked with totals 430.0kcal
        // and 3.0g.
        click(day, R.id.tv2)
        val shown = texts(dialogRoot(day))
        assertTrue(shown.toString(), shown.containsAll(listOf("能量", "430.0kcal", "蛋白质", "3.0g")))
    }

    @Test
    fun allergyDialogShowsAllergensAndChildren() {
        val day = recipesDay()
        click(day, R.id.tv3)
        // tv3 requests the allergy data before its dialog appears.
        server.awaitHit("t/recipes/allergy", 5000)!!
        until("allergy dialog") { day.supportFragmentManager.findFragmentByTag("BottomDialog") != null }
        val shown = texts(dialogRoot(day))
        // The dialog lists the seeded allergen name and a child who has it.
        assertTrue(shown.toString(), shown.containsAll(listOf("花生及其制品", "张小红")))
    }

    // ---------------------------------------------------------------- family day

    private fun familyList(): FragmentActivity {
        loginSaved()
        // The list is loaded once the activity 春游 is shown.
        return open(Utils.start("/app/FamilyDayActivity")).also { a -> until("activities") { "春游" in texts(root(a)) } }
    }

    private fun familyDetail(pageType: Int): FragmentActivity {
        loginSaved()
        // Opens detail a1 with the given pageType and waits for an applicant row.
        return open(Utils.start("/app/FamilyDaySonActivity").withInt("pageType", pageType).withString("activityId", "a1"))
            .also { a -> until("applicants") { "李小明" in texts(root(a)) } }
    }

    @Test
    fun familyDaysListInThreeGroups() {
        val list = familyList()
        val shown = texts(root(list))
        // Each of the three group headers is followed by its one activity; distinct removes texts
        // that repeat further down.
        val names = listOf(str(R.string.tv_family_day_1), "亲子运动会", str(R.string.tv_family_day_2), "新年游园会", str(R.string.tv_family_day_3), "春游")
        assertEquals(names, shown.filter { it in names }.distinct())
        // The activity under the first group shows the starting label and two applicants.
        assertEquals(str(R.string.tv_family_day_starting), row(root(list), "亲子运动会").findViewById<TextView>(R.id.type).text.toString())
        assertEquals(str(R.string.stv_family_num, "2"), row(root(list), "亲子运动会").findViewById<TextView>(R.id.num).text.toString())
    }

    @Test
    fun familyDayRowOpensTheActivity() {
        row(root(familyList()), "亲子运动会").performClick()
        idle()
        val intent = nextStarted()!!
        assertTrue(intent.component!!.className.endsWith("FamilyDaySonActivity"))
        // The row opens the detail with pageType 1 and activity a1.
        assertEquals(1, intent.getIntExtra("pageType", -9))
        assertEquals("a1", intent.getStringExtra("activityId"))
    }

    @Test
    fun familyDayDetailShowsFeesAndApplicants() {
        val son = familyDetail(1)
        // The detail is requested for a1.
        assertEquals("a1", server.awaitHit("t/activity/activity", 1000)!!.query["activityId"])
        // Fees are shown as 50.0 for adults and 30.0 for children; the next test shows which is
        // which.
        assertEquals(str(R.string.stv_activity_pay1, "50.0", "30.0"), son.findViewById<TextView>(R.id.tv_cost).text.toString())
        assertEquals(str(R.string.stv_family_num, "2"), son.findViewById<TextView>(R.id.num).text.toString())
        assertEquals(str(R.string.stv_family_estimate_num, "20"), son.findViewById<TextView>(R.id.estimate_num).text.toString())
        assertTrue(texts(root(son)).contains("大一班"))
        // Two applicants, each with a sign-in button.
        assertEquals(2, texts(root(son)).count { it == str(R.string.tv_sign_in) })
    }

    @Test
    fun familyDayFeeTextFollowsTheFeesSet() {
        val pay = server.state().getAsJsonArray("activities")[0].asJsonObject.getAsJsonObject("paymentAmount")
        pay.addProperty("childPayment", 0)
        // With the child fee at 0, only the adult fee of 50.0 is shown; with both at 0, the no-fee
        // text is shown.
        assertEquals(str(R.string.stv_activity_pay2, "50.0"), familyDetail(1).findViewById<TextView>(R.id.tv_cost).text.toString())
        pay.addProperty("adultPayment", 0)
        assertEquals(str(R.string.stv_activity_pay4), familyDetail(1).findViewById<TextView>(R.id.tv_cost).text.toString())
    }

    @Test
    fun arrivalIsMarked() {
        val son = familyDetail(1)
        row(root(son), "李小明").findViewById<View>(R.id.btn_check).performClick()
        val hit = server.awaitHit("t/activity/arrive", 5000)!!
        // The query must hold exactly these four pairs: the child's apply id, person id and status
        // 1.
        assertEquals(mapOf("type" to "child", "activityApplyId" to "ap1", "personId" to "ch1", "status" to "1"), hit.query)
        // Once marked, the row's button shows a check mark.
        until("marked") { row(root(son), "李小明").findViewById<TextView>(R.id.btn_check).text.toString() == "✓" }
    }

    @Test
    fun arrivalButtonsFollowThePageType() {
        // pageType 0 shows no arrival buttons.
        assertFalse(familyDetail(0).let { a -> find(root(a)) { it.id == R.id.btn_check } != null })
        val ended = familyDetail(2)
        // pageType 2 labels both applicants as not signed in, and tapping sends nothing within 300
        // ms.
        assertEquals(2, texts(root(ended)).count { it == str(R.string.tv_no_sign_in) })
        row(root(ended), "李小明").findViewById<View>(R.id.btn_check).performClick()
        assertNull(server.awaitHit("t/activity/arrive", 300))
    }

    private companion object {
        /**
         * The seeded text of homework hw1, used to find and open its row.
         */
        const val HW1 = "和爸爸妈妈一起画一幅秋天的画"
        /**
         * One past the current year, so the end date entered on the create screen is always in the
         * future.
         */
        val NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1
    }
}
