/*
 * Drives the teacher app's home screen and the screens it opens under Robolectric, against a
 * server whose JSON state each test edits before launching. Helpers reach fragments by tag
 * ("main0" holds the dynamics pager, "main1" the school-calendar tab), then pager pages,
 * RecyclerView rows and texts by view id. A typical test seeds state, opens a screen, waits with
 * until for the rendered result, then checks views, started intents and the hits the server
 * recorded. started drains the queue of started intents, so a call before a click discards older
 * starts and the next call reports only what the click opened.
 */
package com.miritix.skdy.android.teacher

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.mvp.ui.act.CalendarActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.FunBoxActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.MainActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.MsgActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.MsgHisActivity
import com.miritix.skdy.android.teacher.mvp.ui.fragment.SchoolCalenderFragment
import com.miritix.skdy.android.teacher.mvp.ui.fragment.dynamic.ErrFragment
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    /**
     * Joda's LocalDate.toString gives the yyyy-MM-dd form, so rows seeded with this date fall on
     * the day the test runs, which the attendance and entrust pages are expected to count.
     */
    private val today = LocalDate.now().toString()

    /** Logged in as the seeded teacher (name as the login reply gives it), home screen opened. */
    private fun home(): MainActivity {
        loginSaved()
        // The saved user's name is overwritten with teacher.name from server state, so greeting
        // and sender texts are compared against the seeded teacher rather than whatever the saved
        // login held.
        app.userContract!!.userData.name = server.state().getAsJsonObject("teacher")["name"].asString
        return launch(MainActivity::class.java)
    }

    /**
     * Used both on a tab fragment's own view and on the R.id.fragment container, which finds the
     * dynamics pager when it is the visible tab.
     */
    private fun pager(root: View) = root.findViewById<ViewPager>(R.id.viewPager)

    /** View of page i of the dynamics pager, null until it is created. */
    private fun card(main: MainActivity, i: Int = 0): View? =
        pager(main.supportFragmentManager.findFragmentByTag("main0")!!.requireView()).adapter
            ?.let { (it as androidx.fragment.app.FragmentPagerAdapter).getItem(i).view }

    /** View of page i of the school-calendar tab, after switching to it. */
    private fun calendarPage(main: MainActivity, i: Int): View? {
        // The cast throws if "main1" is not a SchoolCalenderFragment, and requireView throws until
        // its view exists, so callers switch to the tab first, as schoolCalendarTab does.
        val cal = main.supportFragmentManager.findFragmentByTag("main1") as SchoolCalenderFragment
        val pager = pager(cal.requireView())
        // The page is only set when it differs, and it is selected before reading so the fragment
        // that getItem returns has a view; a page never shown can yield null.
        if (pager.currentItem != i) pager.currentItem = i
        return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i).view
    }

    private fun schoolCalendarTab(): MainActivity = home().also { tab(it, R.id.school_calendar) }

    private fun tab(main: MainActivity, id: Int) {
        main.findViewById<View>(id).performClick() // a RadioButton has no click listener: no click()
        // Callers look up the new tab's fragment right after this, so the work the click queued is
        // run first.
        idle()
    }

    /**
     * Only the RecyclerView's current child views are returned, that is, the rows laid out on
     * screen and not every adapter item. A missing root or list gives an empty list, so until
     * conditions read false instead of throwing.
     */
    private fun rows(root: View?): List<View> =
        root?.findViewById<RecyclerView>(R.id.baseRy)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } } ?: emptyList()

    /**
     * Gives null when the view or the id is absent, so a comparison with an expected string fails
     * instead of crashing.
     */
    private fun text(v: View?, id: Int) = v?.findViewById<TextView>(id)?.text?.toString()

    /**
     * The SaveDialog under this tag must be showing: dialog!! throws otherwise; its R.id.go button
     * is the confirming action.
     */
    private fun confirm(a: FragmentActivity, tag: String) {
        (a.supportFragmentManager.findFragmentByTag(tag) as SaveDialog).dialog!!.findViewById<View>(R.id.go).performClick()
        idle()
    }

    /** Class name of the last activity started since the previous call. */
    private fun started(): String? {
        // Starts out null, so the result is null when nothing was started since the last call.
        var last: String? = null
        // Each pass pops one started intent; when the queue is empty the last class name seen is
        // returned. After starts of A then B, the result is B and the queue is left empty.
        while (true) last = (nextStarted() ?: return last).component?.className
    }

    /**
     * The key must already hold an array in server state; otherwise the call fails.
     */
    private fun add(key: String, json: String) =
        server.state().getAsJsonArray(key).add(JsonParser.parseString(json))

    /**
     * Appends to the rows array inside the attendance object of server state.
     */
    private fun addRow(json: String) =
        server.state().getAsJsonObject("attendance").getAsJsonArray("rows").add(JsonParser.parseString(json))

    /** Two dynamics: a recommendable type-2 card and an ordinary one. */
    private fun seedDynamics(status: Int = 0) = server.state().getAsJsonArray("classMoments").run {
        // The array is emptied in place, so the pager holds exactly the two cards added below.
        while (size() > 0) remove(0)
        // d1 is the type-2 card; status 1 makes it count as already recommended, as the third test
        // relies on.
        add(JsonParser.parseString("""{"classMomentsId":"d1","type":2,"status":$status,"senderName":"王老师","crtTime":"2024-03-01",
            "crtBy":"t1","content":{"des":"今天大家一起做了手工","path":["group1/M00/seed/d1.jpg"]}}"""))
        // d2 is type 1, has no crtTime, and is sent by a parent account.
        add(JsonParser.parseString("""{"classMomentsId":"d2","type":1,"status":0,"senderName":"李爸爸","crtBy":"p1",
            "content":{"des":"在家画画","path":[]}}"""))
    }

    @Test
    fun homeShowsDynamicCardsUnreadCountAndGreeting() {
        seedDynamics()
        // The event's arguments are kept as they are; the unread count asserted below comes from
        // the rendered home screen.
        BusUtils.postSticky(MsgEvent(0, 1, null)) // as the login does
        val main = home()
        // Waiting on the second card's publisher text makes sure both pager pages have been built
        // before counting them.
        until("cards") { text(card(main, 1), R.id.publisherSource) != null }
        // Two seeded dynamics yield a pager with two pages.
        assertEquals(2, pager(main.findViewById(R.id.fragment)).adapter!!.count)
        assertEquals("今天大家一起做了手工", text(card(main), R.id.desc))
        assertEquals(main.getString(R.string.tv_recommend_false), text(card(main), R.id.btn_recommend))
        assertEquals(main.getString(R.string.tv_class_dynamics), text(card(main, 1), R.id.publisherSource))
        // The unread count renders later than the cards, so it gets its own wait.
        until("unread count") { text(main.findViewById(R.id.fragment), R.id.txt_msg) == "2" }
        // The greeting is formatted with the seeded teacher's name, which home() copied into the
        // user data.
        assertEquals(main.getString(R.string.stv_hello_teacher, "王丽"), text(main.findViewById(R.id.fragment), R.id.txt_hello))
    }

    @Test
    fun recommendingACardMarksItOnTheServer() {
        seedDynamics()
        val main = home()
        until("card") { card(main)?.findViewById<View>(R.id.btn_recommend) != null }
        card(main)!!.findViewById<View>(R.id.btn_recommend).performClick()
        idle()
        // Recommending asks for confirmation in a SaveDialog that is tagged "logout"; confirm
        // clicks its go button.
        confirm(main, "logout")
        until("restyled") { text(card(main), R.id.btn_recommend) == main.getString(R.string.tv_recommend_true) }
        // The server must have received the referral for d1 within five seconds.
        assertEquals("d1", server.awaitHit("t/referrals", 5000)!!.query["classMomentsId"])
        // The referral flips d1's status to 1 in server state.
        assertEquals(1, server.state().getAsJsonArray("classMoments")[0].asJsonObject["status"].asInt)
    }

    @Test
    fun recommendedCardAsksNothingAndFailedListShowsOneEmptyPage() {
        seedDynamics(status = 1)
        var main = home()
        until("card") { card(main)?.findViewById<View>(R.id.btn_recommend) != null }
        card(main)!!.findViewById<View>(R.id.btn_recommend).performClick()
        idle()
        // With status already 1, tapping the button shows no confirmation dialog.
        assertNull(main.supportFragmentManager.findFragmentByTag("logout"))

        // From here on every list request fails, and a fresh MainActivity is launched to load the
        // list again.
        server.handle("t/classmomentsList") { throw stubserver.BackendServer.Fail("服务异常") }
        main = launch(MainActivity::class.java)
        until("error page") { pager(main.findViewById(R.id.fragment)).adapter != null }
        val adapter = pager(main.findViewById(R.id.fragment)).adapter as androidx.fragment.app.FragmentPagerAdapter
        // A failed list load produces a pager with exactly one page, an ErrFragment.
        assertEquals(1, adapter.count)
        assertTrue(adapter.getItem(0) is ErrFragment)
    }

    @Test
    fun cardOpensItsDetailAndTheCountOpensTheInbox() {
        seedDynamics()
        val main = home()
        until("card") { card(main)?.findViewById<View>(R.id.ly_view) != null }
        // Drains the starts made so far, so nextStarted below returns the detail screen opened by
        // the tap.
        started()
        card(main)!!.findViewById<View>(R.id.ly_view).performClick()
        idle()
        val detail = nextStarted()!!
        assertEquals("com.miritix.skdy.android.teacher.mvp.ui.act.DescActivity", detail.component!!.className)
        assertEquals("d1", detail.getStringExtra("classMomentsId"))
        // Tapping the unread count opens the inbox.
        click(main, R.id.txt_msg)
        assertEquals(MsgActivity::class.java.name, started())
    }

    @Test
    fun tabsSwitchAndBarButtonsOpenTheirScreens() {
        val main = home()
        tab(main, R.id.school_calendar)
        assertTrue(main.supportFragmentManager.findFragmentByTag("main1")!!.isVisible)
        assertFalse(main.supportFragmentManager.findFragmentByTag("main0")!!.isVisible)
        // tv2 is looked up through the whole window, since it belongs to a bar outside the tab
        // fragments.
        assertEquals(main.getString(R.string.tv_change_calendar), text(main.window.decorView, R.id.tv2))
        // Drains earlier starts so the next call reports only the bar button's target.
        started()
        click(main, R.id.btn_all_dynamic)
        assertEquals(CalendarActivity::class.java.name, started())
        tab(main, R.id.grow_up)
        // The same btn_all_dynamic id now opens GrowUpActivity, so after the switch the click
        // lands on the grow-up tab's button.
        click(main, R.id.btn_all_dynamic)
        assertEquals("com.miritix.skdy.android.teacher.mvp.ui.act.GrowUpActivity", started())
        click(main, R.id.btn_grow_up)
        assertEquals("com.miritix.skdy.android.teacher.mvp.ui.act.ClassManagerActivity", started())
        click(main, R.id.btn_function)
        assertEquals(FunBoxActivity::class.java.name, started())
    }

    @Test
    fun activitiesPageShowsTheActivityOrTips() {
        // The new activity is put first: the old items are deep-copied, the array is emptied in
        // place, and the copies go back behind it.
        server.state().getAsJsonArray("activities").run { // a new activity first
            val old = deepCopy()
            while (size() > 0) remove(0)
            add(JsonParser.parseString("""{"activityId":"x1","activityName":"春游","address":"人民公园","startTime":"09:00","endTime":"11:00"}"""))
            addAll(old)
        }
        val main = schoolCalendarTab()
        until("activity cards") { rows(calendarPage(main, 0)).isNotEmpty() }
        assertEquals("人民公园", text(rows(calendarPage(main, 0))[0], R.id.name))
        assertEquals("春游", text(rows(calendarPage(main, 0))[0], R.id.desc))

        // The activities array is replaced by an empty one and a fresh home is opened, so the page
        // shows its tips view instead of rows.
        server.state().add("activities", JsonArray())
        val empty = schoolCalendarTab()
        until("tips") { calendarPage(empty, 0)?.findViewById<View>(R.id.tips)?.visibility == View.VISIBLE }
    }

    @Test
    fun attendancePageCountsTodaysRows() {
        // Three rows dated today: two with status 0 (types 1 and 2) and one with status 1 and no
        // type.
        addRow("""{"childAttendantId":"x1","childId":"ch1","date":"$today","status":0,"type":1}""")
        addRow("""{"childAttendantId":"x2","childId":"ch2","date":"$today","status":0,"type":2}""")
        addRow("""{"childAttendantId":"x3","childId":"ch3","date":"$today","status":1}""")
        val main = schoolCalendarTab()
        // The expected title's arguments, "2" and "1", match the two status-0 rows and the one
        // status-1 row seeded above.
        val expected = main.getString(R.string.stv_attendance_title, "2", "1")
        until("attendance title") { text(calendarPage(main, 1), R.id.tv_name) == expected }
    }

    @Test
    fun entrustPageListsTodaysEntrustsAndOpensOne() {
        // Entrusts are cleared first, so the title counts exactly the two added below.
        server.state().getAsJsonArray("entrusts").run { while (size() > 0) remove(0) }
        add("entrusts", """{"entrustId":"e7","childId":"ch1","type":1,"status":0,"entrustTime":"$today"}""")
        add("entrusts", """{"entrustId":"e8","childId":"ch3","type":7,"status":1,"entrustTime":"$today"}""")
        val main = schoolCalendarTab()
        // Both entrusts are dated today, so the title reports "2".
        val expected = main.getString(R.string.stv_ex_title, "2")
        until("entrust title") { text(calendarPage(main, 2), R.id.tv_name) == expected }
        val group = rows(calendarPage(main, 2))[0]
        group.performClick() // unfolds the group
        until("entrust row") { rows(group).isNotEmpty() }
        // Drains earlier starts so nextStarted below is the entrust opened by the row.
        started()
        rows(group)[0].performClick()
        idle()
        val next = nextStarted()!!
        assertEquals("com.miritix.skdy.android.teacher.mvp.ui.act.funbox.EntrustSonActivity", next.component!!.className)
        // The first row of the unfolded group is e7.
        assertEquals("e7", next.getStringExtra("entrustId"))
    }

    @Test
    fun allergyPageGroupsChildrenByAllergen() {
        // Both children list the same single allergen code, so the title count is "2" and the
        // first row is named by that allergen.
        server.state().add("allergens", JsonParser.parseString("""{"ch1":["A01"],"ch3":["A01"]}"""))
        val main = schoolCalendarTab()
        val expected = main.getString(R.string.stv_recipes_title, "2")
        until("allergy title") { text(calendarPage(main, 3), R.id.tv_name) == expected }
        assertEquals("花生及其制品", text(rows(calendarPage(main, 3))[0], R.id.name))
    }

    /**
     * Reads a private List<String> field of CalendarActivity by reflection; the cast is unchecked,
     * so an element type other than String fails only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun marks(cal: CalendarActivity, field: String) =
        CalendarActivity::class.java.getDeclaredField(field).apply { isAccessible = true }.get(cal) as List<String>

    /**
     * Collects "year-month" strings from the query of every recorded holidayItems request, in the
     * same unpadded form that m builds below.
     */
    private fun holidayMonths() = server.hits().filter { it.path.endsWith("holidayItems") }
        .map { "${it.query["year"]}-${it.query["month"]}" }.toSet()

    @Test
    fun calendarMarksHolidaysAndChangesMonth() {
        val first = LocalDate.now().withDayOfMonth(1)
        // Joda numbers Monday 1 to Sunday 7, so this is the first Monday-to-Friday date of the
        // month and the next line is its first Saturday.
        val weekday = (0..6).map { first.plusDays(it) }.first { it.dayOfWeek <= 5 }.toString()
        val saturday = (0..6).map { first.plusDays(it) }.first { it.dayOfWeek == 6 }.toString()
        // teacherWork 0 marks a holiday. teacherWork 1 on a Saturday must show up as a workday,
        // while on a weekday it must not, as the assertions below check.
        add("holidays", """{"date":"$first","teacherWork":0,"holidayName":"假"}""")
        add("holidays", """{"date":"$weekday","teacherWork":1}""")
        add("holidays", """{"date":"$saturday","teacherWork":1}""")
        loginSaved()
        val cal = launch(CalendarActivity::class.java)
        until("holiday marks") { first.toString() in marks(cal, "holidayList") && saturday in marks(cal, "workdayList") }
        assertFalse(weekday in marks(cal, "workdayList"))
        val m = { d: LocalDate -> "${d.year}-${d.monthOfYear}" }
        // Opening the calendar requests the current month and both of its neighbours.
        assertTrue(holidayMonths().containsAll(listOf(m(first), m(first.plusMonths(1)), m(first.minusMonths(1)))))

        // Hits are cleared so the set compared below holds only requests made after the month
        // change.
        server.clearHits()
        click(cal, R.id.rightBtn)
        val next = first.plusMonths(1)
        // The header shows the year and the month passed through TimeUtils.changeMonth.
        until("next month") { text(cal.window.decorView, R.id.tv_result) == "${next.year}年${TimeUtils.changeMonth(next.monthOfYear)}月" }
        // After moving ahead one month, the requests are for that month, the one after it, and the
        // starting month; with March as the starting month that is April, May and March.
        until("three months asked") { holidayMonths() == setOf(m(next), m(next.plusMonths(1)), m(first)) }
    }

    private fun funCell(box: FunBoxActivity, label: Int): View {
        val rv = box.findViewById<RecyclerView>(R.id.baseRy)
        // The grid only lays out rows near the scroll position, and rows() sees laid-out children
        // only, so the list is scrolled toward the wanted cell first.
        rv.scrollToPosition(if (label == R.string.tv_logout) 17 else 1)
        idle()
        // first throws if no laid-out cell carries the label; the cell's ImageButton is the
        // clickable part.
        return rows(box.window.decorView).first { text(it, R.id.tv) == box.getString(label) }.findViewById<ImageButton>(R.id.btn_function)
    }

    @Test
    fun funBoxOpensAFeature() {
        loginSaved()
        val box = launch(FunBoxActivity::class.java)
        // Drains earlier starts so the next call reports only the feature the cell opened.
        started()
        funCell(box, R.string.tv_class_photo).performClick()
        idle()
        assertEquals("com.miritix.skdy.android.teacher.mvp.ui.act.ClassPhotoActivity", started())
    }

    @Test
    fun funBoxLogsOut() {
        loginSaved()
        val box = launch(FunBoxActivity::class.java)
        funCell(box, R.string.tv_logout).performClick()
        idle()
        // The logout confirmation is also a SaveDialog tagged "logout".
        confirm(box, "logout")
        until("logged out") { box.isFinishing }
        server.awaitHit("t/signOut", 5000)!!
        // Signing out leaves the stored token empty.
        assertEquals("", app.userContract!!.token)
        assertEquals("com.miritix.skdy.android.teacher.mvp.ui.act.LoginActivity", started())
    }

    @Test
    fun inboxOpensAndReadsAMessage() {
        loginSaved()
        val inbox = launch(MsgActivity::class.java)
        // The seeded inbox holds three messages.
        until("rows") { rows(inbox.window.decorView).size == 3 }
        val row = rows(inbox.window.decorView)[0]
        assertEquals("明天孩子晚点到", text(row, R.id.message))
        // A visible readed view marks the first message as unread.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.readed).visibility)
        Thread.sleep(1100) // the list drops a reload within 1 s of the last one
        row.performClick()
        idle()
        // Tapping the row reports message m1 as read to the server.
        assertEquals("m1", server.awaitHit("t/message/read", 5000)!!.query["id"])
        until("dialog") { text(inbox.bottomDialog?.view, R.id.message) == "明天孩子晚点到" }
        until("read mark gone") { rows(inbox.window.decorView)[0].findViewById<View>(R.id.readed).visibility != View.VISIBLE }
        // The server stores readed = 1 for that message.
        assertEquals(1, server.state().getAsJsonArray("messages")[0].asJsonObject["readed"].asInt)
    }

    @Test
    fun emptyAndRefusedInbox() {
        // With an empty messages array, the list request is awaited and the looper drained before
        // checking that no rows appear.
        server.state().add("messages", JsonArray())
        loginSaved()
        val empty = launch(MsgActivity::class.java)
        server.awaitHit("t/message/list", 5000)!!
        idle()
        assertEquals(0, rows(empty.window.decorView).size)

        // A failing list request must surface as this toast text.
        server.handle("t/message/list") { throw stubserver.BackendServer.Fail("服务异常") }
        launch(MsgActivity::class.java)
        until("toast") { ShadowToast.getTextOfLatestToast()?.toString() == "网络异常，请稍后再试！" }
    }

    @Test
    fun sentHistoryShowsSenderAndChild() {
        // The message is about child ch2, so the sender line names the seeded teacher and that
        // child.
        add("classMessages", """{"message":"今天按时吃药了","childId":"ch2","crtTime":"2024-03-01 12:00"}""")
        loginSaved()
        val his = launch(MsgHisActivity::class.java)
        val sender = his.getString(R.string.stv_msg_sender, "王丽", "张小红")
        until("rows") { text(rows(his.window.decorView).firstOrNull(), R.id.sender) == sender }
        rows(his.window.decorView)[0].performClick()
        idle()
        // Tapping a history row shows a DialogFragment tagged "BottomDialog" that repeats the
        // sender line.
        val dialog = his.supportFragmentManager.findFragmentByTag("BottomDialog") as DialogFragment
        until("dialog") { text(dialog.view, R.id.sender) == sender }
    }
}
