/*
 * Exercises the teacher attendance screens: today's sign-in list, the absence sheet, and the
 * month, per-child and per-day statistics. Each screen is launched directly and driven against the
 * stub server, with a login before every test. Cells are read through list(), which forces a
 * fixed-size measure and layout so view holders exist before findViewHolderForAdapterPosition is
 * called. Cell reads return null until the cell is bound, and until() polls on that. Attendance
 * ids join a child id to today's date, matching the rows in the server state.
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.AttendChartActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.AttendChildChartActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.AttendDayChartActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.AttendanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class AttendanceTest : AppTest() {

    @Before
    fun login() = loginSaved()

    /**
     * Measures and lays out the list at 1080 by 5000 px on every call. Without this, Robolectric
     * may not have bound cells below the first ones, and findViewHolderForAdapterPosition would
     * return null for them.
     */
    private fun list(act: Activity): RecyclerView = act.findViewById<RecyclerView>(R.id.baseRy).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    /** Text of view [id] in the list cell at [pos], null while the cell is not there. */
    private fun text(act: Activity, pos: Int, id: Int): String? =
        list(act).findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    /**
     * An id of 0 means the cell's item view itself. performClick must report a listener, or the
     * assertion fails.
     */
    private fun clickCell(act: Activity, pos: Int, id: Int = 0) {
        val cell = list(act).findViewHolderForAdapterPosition(pos)!!.itemView
        assertTrue((if (id == 0) cell else cell.findViewById<View>(id)).performClick())
        idle()
    }

    /**
     * Formats the string resource with args, using the application context.
     */
    private fun s(id: Int, vararg args: Any): String = app.getString(id, *args)
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * The absence sheet is the DialogFragment tagged BottomDialog. The result is null once the
     * sheet has been dismissed and removed.
     */
    private fun dialog(act: Activity) = (act as FragmentActivity).supportFragmentManager.findFragmentByTag("BottomDialog") as DialogFragment?
    private fun today(act: Activity): AttendanceActivity = (act as AttendanceActivity).also {
        until("today's list") { text(act, 2, R.id.name) != null }
    }
    /**
     * Reads the server's stored attendance row by id, not the app's copy, and throws if the id is
     * absent.
     */
    private fun row(id: String): JsonObject = server.state().getAsJsonObject("attendance").getAsJsonArray("rows")
        .map { it.asJsonObject }.first { it["childAttendantId"].asString == id }
    private val now = LocalDate.now()
    /**
     * Joins child and ISO date; for example, ch1 on 2024-03-04 gives ch1-2024-03-04.
     */
    private fun todayId(child: String) = "$child-$now"

    @Test
    fun todaysListShowsEveryChildUnsigned() {
        val act = today(launch(AttendanceActivity::class.java))
        // Four children are listed. today() waited for the third cell to be bound before this
        // count is taken.
        assertEquals(4, list(act).adapter!!.itemCount)
        assertEquals("李小明", text(act, 0, R.id.name))
        // An unsigned child shows the sign-in label and the remarks hint.
        assertEquals(s(R.string.tv_sign_in), text(act, 0, R.id.btn_mobile))
        assertEquals(s(R.string.tv_remarks_hint), text(act, 0, R.id.remarks))
    }

    @Test
    fun signingInShowsTheCheckMark() {
        val act = today(launch(AttendanceActivity::class.java))
        clickCell(act, 0, R.id.btn_mobile)
        // Signing the first cell sends the update carrying today's id for ch1.
        assertEquals(todayId("ch1"), server.awaitHit("t/attend/updateNormal", 5000)!!.query["childAttendantId"])
        // After the reply, the button text becomes the check mark and a success toast appears.
        until("signed") { text(act, 0, R.id.btn_mobile) == "✓" }
        assertEquals(s(R.string.hint_success), toast())
        // The server row is now marked with status 1.
        assertEquals(1, row(todayId("ch1"))["status"].asInt)
    }

    @Test
    fun signedInCheckMarkInARecycledRowSendsNothing() {
        val rows = server.state().getAsJsonObject("attendance").getAsJsonArray("rows")
        for (i in 1..120) { // far more rows than the list holds, so rows are recycled on scrolling
            server.state().getAsJsonArray("children").add(JsonObject().apply {
                addProperty("childId", "x$i"); addProperty("name", "幼儿$i"); addProperty("sex", 1); addProperty("headPath", "") })
            rows.add(JsonObject().apply {
                // Only the last added child, x120, starts signed, so only one cell among the added
                // ones shows a check mark.
                addProperty("childAttendantId", todayId("x$i")); addProperty("childId", "x$i"); addProperty("date", "$now"); addProperty("status", if (i == 120) 1 else 0) })
        }
        val rv = list(today(launch(AttendanceActivity::class.java)))
        // Scrolls in 50 px steps to the end, so that cell 119 is bound into a recycled view
        // holder.
        while (rv.canScrollVertically(1)) rv.scrollBy(0, 50)
        val check = rv.findViewHolderForAdapterPosition(119)!!.itemView.findViewById<TextView>(R.id.btn_mobile)
        assertEquals("✓", check.text.toString())
        server.clearHits()
        // Tapping a check mark that is already shown must not send a sign-in. The 300 ms wait is
        // the window in which such a request would be seen.
        check.performClick()
        idle()
        assertNull(server.awaitHit("t/attend/updateNormal", 300))
    }

    @Test
    fun absenceIsRecordedWithItsKind() {
        val act = today(launch(AttendanceActivity::class.java))
        // The remarks button of the second cell (ch2) opens the absence sheet.
        clickCell(act, 1, R.id.remarks)
        val view = dialog(act)!!.requireView()
        view.findViewById<View>(R.id.rb_entrust_type2).performClick()
        assertTrue(view.findViewById<View>(R.id.tv_check).performClick())
        val hit = server.awaitHit("t/attend/updateAbsent", 5000)!!
        // The second kind goes out as type "2" with an empty remark, for today's ch2 id.
        assertEquals(listOf(todayId("ch2"), "", "2"), listOf("childAttendantId", "remark", "type").map { hit.query[it] })
        until("sick leave shown") { text(act, 1, R.id.remarks) == s(R.string.tv_sick_leave) }
        // After a successful reply the sheet is dismissed and removed.
        assertNull(dialog(act))
    }

    @Test
    fun statisticsOpenFromTodaysList() {
        val act = launch(AttendanceActivity::class.java)
        // The tv2 button on today's list opens the month statistics screen.
        click(act, R.id.tv2)
        assertEquals(AttendChartActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun monthStatisticsListEveryChild() {
        val act = launch(AttendChartActivity::class.java)
        // The month is sent as year, dash, month without zero padding; for example, March 2024 is
        // 2024-3.
        assertEquals("${now.year}-${now.monthValue}", server.awaitHit("t/attend/infoc", 5000)!!.query["month"])
        until("children") { text(act, 1, R.id.name) == "李小明" }
        assertEquals("${now.year}-${now.monthValue}", act.findViewById<TextView>(R.id.tv_result).text.toString())
        // Five items for four children. The first child's name sits at position 1, one item ahead.
        assertEquals(5, list(act).adapter!!.itemCount)
        // With no attendance recorded this month, the first child's rate reads 0%, formatted into
        // stv_chart.
        assertEquals(s(R.string.stv_chart, "0%"), text(act, 1, R.id.rate))
        assertEquals(s(R.string.tv_day_chart), act.findViewById<TextView>(R.id.tv2).text.toString())
    }

    @Test
    fun statisticsSwitchBetweenDaysAndChildren() {
        val act = launch(AttendChartActivity::class.java)
        until("children") { text(act, 1, R.id.name) == "李小明" }
        server.clearHits()
        // tv2 toggles between the per-child and per-day views. Each switch requests the other
        // endpoint for the same month and changes the button label.
        click(act, R.id.tv2)
        assertEquals("${now.year}-${now.monthValue}", server.awaitHit("t/attend/infod", 5000)!!.query["month"])
        // Day rows are named by ISO date, so position 1 is today.
        until("days") { text(act, 1, R.id.name) == now.toString() }
        assertEquals(s(R.string.tv_change_child), act.findViewById<TextView>(R.id.tv2).text.toString())
        server.clearHits()
        click(act, R.id.tv2)
        server.awaitHit("t/attend/infoc", 5000)!!
        until("children again") { text(act, 1, R.id.name) == "李小明" }
        assertEquals(s(R.string.tv_day_chart), act.findViewById<TextView>(R.id.tv2).text.toString())
    }

    @Test
    fun monthStepsCrossTheYear() {
        val act = launch(AttendChartActivity::class.java)
        val result = act.findViewById<TextView>(R.id.tv_result)
        server.awaitHit("t/attend/infoc", 5000)
        // Starting from month m, 13 − m forward steps reach January. For example, from October, 3
        // clicks go November, December, January.
        repeat(13 - now.monthValue) { click(act, R.id.right_btn) } // to January of next year
        // The first load plus one request per step gives 14 − m requests (4 from October). All
        // must be answered before the label is checked.
        until("all steps answered") { server.hits().count { it.path == "t/attend/infoc" } == 14 - now.monthValue }
        until("next January") { result.text.toString() == "${now.year + 1}-1" }
        server.clearHits()
        // One step back from January must cross the year boundary into December of the current
        // year.
        click(act, R.id.left_btn)
        assertEquals("${now.year}-12", server.awaitHit("t/attend/infoc", 5000)!!.query["month"])
        until("December") { result.text.toString() == "${now.year}-12" }
    }

    @Test
    fun cellsOpenTheChildAndTheDay() {
        val act = launch(AttendChartActivity::class.java)
        until("children") { text(act, 1, R.id.name) == "李小明" }
        // Clicking a child cell's item view starts the child chart, passing the child id as
        // keyValue and the shown month as month.
        clickCell(act, 1)
        nextStarted()!!.let {
            assertEquals(AttendChildChartActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("ch1", "${now.year}-${now.monthValue}"), listOf(it.getStringExtra("keyValue"), it.getStringExtra("month")))
        }
        // After switching to days, a day cell starts the day chart with that date as keyValue.
        click(act, R.id.tv2)
        until("days") { text(act, 1, R.id.name) == now.toString() }
        clickCell(act, 1)
        nextStarted()!!.let {
            assertEquals(AttendDayChartActivity::class.java.name, it.component!!.className)
            assertEquals(now.toString(), it.getStringExtra("keyValue"))
        }
    }

    @Test
    fun childMonthShowsEachDay() {
        // A fixed month makes the expected request and dates independent of today's date.
        val intent = Intent(app, AttendChildChartActivity::class.java).putExtra("keyValue", "ch2").putExtra("month", "2024-3")
        val act = launch(AttendChildChartActivity::class.java, intent)
        val hit = server.awaitHit("t/attend/childAttend", 5000)!!
        assertEquals(listOf("ch2", "2024-3"), listOf(hit.query["childId"], hit.query["month"]))
        // Waits for both the header name and the third cell, since they can be filled separately.
        until("child") { act.findViewById<TextView>(R.id.name).text.toString() == "张小红" && text(act, 2, R.id.rate) != null }
        assertEquals(s(R.string.stv_attend_chart, "2024-3"), act.findViewById<TextView>(R.id.title).text.toString())
        // Position 1 holds the first day of the month. Position 2 holds the next recorded day,
        // which here is a sick-leave day.
        assertEquals(listOf("2024-03-01", s(R.string.tv_attend)), listOf(text(act, 1, R.id.name), text(act, 1, R.id.rate)))
        assertEquals(listOf("2024-03-04", s(R.string.tv_sick_leave)), listOf(text(act, 2, R.id.name), text(act, 2, R.id.rate)))
    }

    @Test
    fun dayShowsWhoWasPresent() {
        // keyValue carries the date in ISO form and is sent unchanged as the date query.
        val intent = Intent(app, AttendDayChartActivity::class.java).putExtra("keyValue", "2024-03-04")
        val act = launch(AttendDayChartActivity::class.java, intent)
        assertEquals("2024-03-04", server.awaitHit("t/attend/history", 5000)!!.query["date"])
        until("day") { text(act, 2, R.id.btn_mobile) != null }
        assertEquals(s(R.string.stv_attend_his, "2024-03-04"), act.findViewById<TextView>(R.id.title).text.toString())
        // Positions 0 to 2 show, in order, the check mark, the sick-leave label and the
        // leave-of-absence label.
        assertEquals(listOf("✓", s(R.string.tv_sick_leave), s(R.string.tv_leave_of_absence)), (0..2).map { text(act, it, R.id.btn_mobile) })
    }

    @Test
    fun otherKindNeedsARemark() {
        val act = today(launch(AttendanceActivity::class.java))
        clickCell(act, 0, R.id.remarks)
        val view = dialog(act)!!.requireView()
        // Choosing the other kind with an empty remark is refused with a toast before any request
        // is made.
        view.findViewById<View>(R.id.rb_entrust_type_other).performClick()
        assertTrue(view.findViewById<View>(R.id.tv_check).performClick())
        assertEquals(s(R.string.err_remarks_null), toast())
        // Window in which a refused request would otherwise have reached the server.
        Thread.sleep(200)
        assertTrue(server.hits().none { it.path == "t/attend/updateAbsent" })
        view.findViewById<EditText>(R.id.desc).setText("牙医")
        assertTrue(view.findViewById<View>(R.id.tv_check).performClick())
        until("other shown") { text(act, 0, R.id.remarks) == s(R.string.tv_other) }
        // The other kind is stored as type 4, together with the typed remark.
        assertEquals(listOf(4, "牙医"), row(todayId("ch1")).let { listOf(it["type"].asInt, it["remark"].asString) })
    }

    @Test
    fun dayOffDisablesBothButtons() {
        // With childStudy set to 2, today is expected to be a day off: both buttons show the
        // day-off label and do nothing.
        server.state().getAsJsonObject("attendance").addProperty("childStudy", 2)
        val act = today(launch(AttendanceActivity::class.java))
        assertEquals(listOf(s(R.string.tv_xiu), s(R.string.tv_xiu)), listOf(text(act, 0, R.id.btn_mobile), text(act, 0, R.id.remarks)))
        server.clearHits()
        // The performClick results are not asserted, because the point is only that nothing is
        // sent and no sheet opens.
        listOf(R.id.btn_mobile, R.id.remarks).forEach { list(act).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(it).performClick() }
        idle()
        Thread.sleep(200)
        // The prefix covers both updateNormal and updateAbsent.
        assertTrue(server.hits().none { it.path.startsWith("t/attend/update") })
        assertNull(dialog(act))
    }

    @Test
    fun failedUpdateClosesTheDialogAndFailedLoadTheScreen() {
        server.handle("t/attend/updateAbsent") { JsonObject() } // a reply the app cannot read
        val act = today(launch(AttendanceActivity::class.java))
        clickCell(act, 0, R.id.remarks)
        assertTrue(dialog(act)!!.requireView().findViewById<View>(R.id.tv_check).performClick())
        until("failure shown") { toast() == s(R.string.hint_fail) }
        // The sheet closes even on failure, and the cell keeps its remarks hint.
        until("dialog closed") { dialog(act) == null }
        assertEquals(s(R.string.tv_remarks_hint), text(act, 0, R.id.remarks))

        // A bare string where the app expects its reply object makes today's load fail. The screen
        // then finishes with the generic error toast.
        server.handle("t/attend/todayAttend") { JsonPrimitive("broken") }
        val broken = launch(AttendanceActivity::class.java)
        until("closed") { broken.isFinishing }
        assertEquals(s(R.string.err_msg), toast())
    }

    @Test
    fun failedMonthStepKeepsTheMonth() {
        val act = launch(AttendChartActivity::class.java)
        val result = act.findViewById<TextView>(R.id.tv_result)
        until("loaded") { text(act, 1, R.id.name) == "李小明" }
        // Breaks the endpoint only after the first month has loaded, so that only the step fails.
        server.handle("t/attend/infoc") { JsonPrimitive("broken") }
        server.clearHits()
        click(act, R.id.left_btn)
        // The failed step still asks for the previous month.
        assertEquals(now.minusMonths(1).let { "${it.year}-${it.monthValue}" }, server.awaitHit("t/attend/infoc", 5000)!!.query["month"])
        until("error shown") { toast() == s(R.string.err_msg) }
        // After the failure the label keeps the current month.
        assertEquals("${now.year}-${now.monthValue}", result.text.toString())
        server.clearHits()
        click(act, R.id.right_btn)
        // A step right counts from the unchanged month, so it asks for next month. For example,
        // from May, the failed step asks for April and this step asks for June.
        assertEquals(now.plusMonths(1).let { "${it.year}-${it.monthValue}" }, server.awaitHit("t/attend/infoc", 5000)!!.query["month"])
    }
}
