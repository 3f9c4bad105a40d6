/*
 * Robolectric tests that drive the teacher app's class screens against a stub backend server.
 * Class management, child detail, class dynamics, albums, media viewers and growth records are
 * each covered. Each test launches activities, taps views and types text, then checks three
 * things: the requests the server recorded, the server's stored JSON state, and what the screens
 * show. The helpers share one pattern: lists are forced through a layout pass before rows are
 * read, and waits poll until a request or a row count appears. Sticky EventBus events and intent
 * extras carry input into screens, and every test starts signed in through login().
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bm.library.PhotoView
import com.google.gson.JsonObject
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.model.ImgCheckListEvent
import com.miritix.skdy.android.teacher.mvp.ui.act.AddGrowUpActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ChildDescActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ClassManagerActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ClassPhotoActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ClassPhotoSonActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.DescActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.GrowUpActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ImgCheckActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ImgPreviewActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.ImgPreviewListActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.VideoCheckActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.AddActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.ChildGrowUpActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.DynamicActivity
import com.miritix.skdy.android.teacher.mvp.ui.act.funbox.DynamicDescActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer
import java.io.File
import java.time.LocalDate

/**
 * Every test here reads and changes the one server state that AppTest exposes, so expected counts
 * such as 3 children or 2 dynamics follow its seeded data.
 */
class ClassTest : AppTest() {

    /**
     * Runs before each test, so every screen opens with a signed-in teacher whose class name
     * matches the server's teacher record.
     */
    @Before
    fun login() {
        loginSaved()
        // loginSaved() stores only the userId; the sign-in reply also carries the class name.
        app.userContract!!.userData.className = server.state().getAsJsonObject("teacher")["className"].asString
    }

    /**
     * Null when no toast has been shown yet, so a comparison against an expected text fails rather
     * than throwing.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun str(id: Int) = app.getString(id)
    /**
     * Blocks until a request to this path has been recorded, then returns the first such request.
     * Hits from earlier in the test stay recorded, so a later call with the same path gets the old
     * request unless clearHits() ran in between.
     */
    private fun hit(path: String): BackendServer.Request {
        until(path) { asked(path) }
        return server.hits().first { it.path == path }
    }
    /**
     * Does not wait. A false result only shows that nothing was sent so far, which is enough for
     * the refusals checked here.
     */
    private fun asked(path: String) = server.hits().any { it.path == path }
    /**
     * Only string extras can be set this way. Tests needing other types pass an Intent taken from
     * nextStarted().
     */
    private fun intent(vararg extras: Pair<String, String>) = Intent().apply { extras.forEach { putExtra(it.first, it.second) } }

    /** The screen's main list: beside the header list where there is one (its rows hold their own baseRy). */
    private fun list(a: Activity): RecyclerView = a.findViewById<View?>(R.id.headRy)
        ?.let { h -> (h.parent as ViewGroup).let { g -> (0 until g.childCount).map(g::getChildAt).first { it.id == R.id.baseRy } } as RecyclerView } ?: a.findViewById(R.id.baseRy)

    /** The list with its rows laid out (no layout pass runs by itself here). */
    private fun laid(rv: RecyclerView) = rv.apply {
        // Exact 1080 by 6000 px specs give the list a fixed, tall window, so every seeded row is
        // bound to a view holder. A row below that height would have no holder, and row() would
        // throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    private fun rows(a: Activity) = laid(list(a))
    /**
     * findViewHolderForAdapterPosition returns null for an unbound position, so the !! fails
     * unless the list went through laid() first.
     */
    private fun row(rv: RecyclerView, i: Int): View = rv.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Null once the bottom dialog fragment is gone or was never shown, which is what the "dialog
     * closed" waits poll for.
     */
    private fun dialog(a: FragmentActivity) = (a.supportFragmentManager.findFragmentByTag("BottomDialog") as DialogFragment?)?.view
    /**
     * Re-resolves the list on each poll, so it still works if the adapter is filled after the
     * activity starts.
     */
    private fun loaded(a: Activity, count: Int) = until("$count rows") { list(a).adapter!!.itemCount == count }
    /** PagerPresenter drops a reload within 1 s of the last one, as a user could not tap that fast. */
    private fun pastDebounce() = Thread.sleep(1100)
    /**
     * getDeclaredField only searches the runtime class itself, so the named field must be declared
     * there and not in a superclass. The value is read as a List.
     */
    private fun field(a: Any, name: String) = a.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(a) as List<*>

    // ---- class management

    @Test
    fun classGridShowsTheChildrenWithTheirDayTags() {
        // A leave for ch3 that starts and ends today gives that child a leave tag on the grid.
        server.state().getAsJsonArray("leaves").add(JsonObject().apply { // the tags follow today's records
            addProperty("childId", "ch3"); addProperty("leaveStartTime", "${LocalDate.now()}"); addProperty("leaveEndTime", "${LocalDate.now()}") })
        val a = launch(ClassManagerActivity::class.java)
        loaded(a, 3)
        assertEquals("大一班", a.findViewById<TextView>(R.id.title).text)
        val cell = row(rows(a), 2)
        assertEquals("陈小乐", cell.findViewById<TextView>(R.id.name).text)
        // The child cell holds its own nested baseRy of day tags. Position 2 is expected to be the
        // leave tag.
        val leave = row(cell.findViewById(R.id.baseRy), 2).findViewById<TextView>(R.id.name)
        assertEquals(str(R.string.tv_day_type3), leave.text)
        // getDrawable builds a new Drawable each call, so the check compares constant states,
        // which are shared by drawables of one resource.
        assertSame(ContextCompat.getDrawable(a, R.drawable.tv_bg3)!!.constantState, leave.background.constantState)
    }

    @Test
    fun tappingAChildOpensItsDetail() {
        val a = launch(ClassManagerActivity::class.java)
        loaded(a, 3)
        // Row 1 is the second seeded child, so the detail opens for ch2.
        row(rows(a), 1).performClick()
        val next = nextStarted()!!
        assertEquals(ChildDescActivity::class.java.name, next.component!!.className)
        assertEquals("ch2", next.getStringExtra("childId"))
    }

    @Test
    fun classMessageNeedsTextThenGoesOut() {
        val a = launch(ClassManagerActivity::class.java)
        click(a, R.id.tv2)
        val d = dialog(a)!!
        // Sending with the text field empty must only toast, and no request may reach the server.
        d.findViewById<TextView>(R.id.tv_check).performClick()
        assertEquals("您还未填写要发送的信息", toast())
        assertTrue(!asked("t/classMsg"))
        d.findViewById<EditText>(R.id.desc).setText("hi")
        d.findViewById<TextView>(R.id.tv_check).performClick()
        assertEquals("hi", hit("t/classMsg").query["message"])
        // The dialog closes only after the request has gone out. The success toast is checked
        // after that.
        until("dialog closed") { dialog(a) == null }
        assertEquals(str(R.string.hint_success), toast())
        assertEquals("hi", server.state().getAsJsonArray("classMessages")[0].asJsonObject["message"].asString)
    }

    @Test
    fun teachersDialogListsTeachersAndCallsOne() {
        val a = launch(ClassManagerActivity::class.java)
        // Waits for the teacher list to arrive so the dialog opens with both teachers in it.
        until("teachers") { a.teacherList.size == 2 }
        click(a, R.id.tv3)
        val list = laid(dialog(a)!!.findViewById(R.id.baseRy))
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("健康主管", row(list, 1).findViewById<TextView>(R.id.jobs).text)
        row(list, 0).findViewById<View>(R.id.btn_mobile).performClick()
        // Runs pending work so that the call intent started by the tap is recorded before
        // nextStarted() reads it.
        idle()
        val call = nextStarted()!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13800000000", call.dataString)
    }

    // ---- child detail

    private fun child(id: String = "ch2", name: String = "张小红") =
        launch(ChildDescActivity::class.java, intent("childId" to id, "childName" to name))

    @Test
    fun childDetailShowsTheChildAndItsRecords() {
        val a = child()
        // The expected row count is summed from the seed: the number of medicine, leave and
        // entrust records whose childId is ch2. For example, one medicine and two leaves would
        // give 3 rows.
        loaded(a, listOf("medcines", "leaves", "entrusts").sumOf { k ->
            server.state().getAsJsonArray(k).count { it.asJsonObject["childId"].asString == "ch2" }
        })
        // The child header lives in its own headRy list. startsWith allows text after the name.
        assertTrue(row(laid(a.findViewById(R.id.headRy)), 0).findViewById<TextView>(R.id.child_name).text.startsWith("张小红"))
        assertEquals("ch2", hit("t/childDetail").query["childId"])
    }

    @Test
    fun childMessageGoesToItsParents() {
        val a = child()
        click(a, R.id.tv2)
        // dialog(a) is looked up afresh for each view because it returns the fragment's current
        // view.
        dialog(a)!!.findViewById<EditText>(R.id.desc).setText("带水杯")
        dialog(a)!!.findViewById<TextView>(R.id.tv_check).performClick()
        val msg = hit("t/childMsg")
        assertEquals("带水杯", msg.query["message"])
        assertEquals("ch2", msg.query["childId"])
        until("dialog closed") { dialog(a) == null }
    }

    @Test
    fun parentsDialogListsMainGuardianFirstAndCallsOne() {
        val a = child("ch1", "李小明")
        // Reads the activity's private parentList until both parents of ch1 have loaded.
        until("parents") { field(a, "parentList").size == 2 }
        click(a, R.id.tv3)
        val list = laid(dialog(a)!!.findViewById(R.id.baseRy))
        // The main guardian is expected at position 0 of the dialog.
        assertEquals("李爸爸", row(list, 0).findViewById<TextView>(R.id.name).text)
        // The tap on row 1 must dial the second parent's number.
        row(list, 1).findViewById<View>(R.id.btn_mobile).performClick()
        idle()
        assertEquals("tel:13900000002", nextStarted()!!.dataString)
    }

    // ---- class dynamics

    private fun dynamics() = launch(GrowUpActivity::class.java).also { loaded(it, 2) }

    @Test
    fun recommendingADynamicMarksItAndReloads() {
        val a = dynamics()
        row(rows(a), 1).findViewById<View>(R.id.btn_recommend).performClick()
        idle()
        // Drops the hits of the first list load, so the hit("t/classmomentsList") below can only
        // match the reload that follows the recommendation.
        server.clearHits()
        // The list was loaded moments ago. Without the pause, the reload triggered by confirming
        // would fall inside the 1 s window and be dropped.
        pastDebounce()
        (a.supportFragmentManager.findFragmentByTag("logout") as DialogFragment).dialog!!.findViewById<View>(R.id.go).performClick()
        assertEquals("cm2", hit("t/referrals").query["classMomentsId"])
        hit("t/classmomentsList")
        // Index 1 is the second seeded moment, cm2. Its status becomes 1 on the server.
        assertEquals(1, server.state().getAsJsonArray("classMoments")[1].asJsonObject["status"].asInt)
        until("toast") { toast() == str(R.string.s_referrals_dy) }
    }

    @Test
    fun deletingOwnDynamicRemovesIt() {
        val a = dynamics()
        // The first tv3 tap switches the list into delete mode. The second tap, below, deletes the
        // checked rows.
        click(a, R.id.tv3)
        val list = rows(a)
        // Delete boxes are hidden on rows the teacher did not post.
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.del).visibility) // another teacher's post
        row(list, 0).findViewById<CheckBox>(R.id.del).isChecked = true
        click(a, R.id.tv3)
        assertEquals("cm1", hit("t/delete").query["classMomentsId"])
        // The adapter drops from 2 rows to 1 without a reload, and the server store shrinks to
        // match.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(1, server.state().getAsJsonArray("classMoments").size())
    }

    @Test
    fun cancellingDeleteRestoresThePublishSlot() {
        val a = dynamics()
        click(a, R.id.tv3)
        // tv2 cancels delete mode. Its label, and the publish button's image with no background,
        // must return.
        click(a, R.id.tv2)
        assertEquals(str(R.string.tv_sub_grow_up), a.findViewById<TextView>(R.id.tv2).text)
        val btn = a.findViewById<ImageButton>(R.id.btn_all_dynamic)
        assertNull(btn.background)
        assertSame(ContextCompat.getDrawable(a, R.mipmap.push)!!.constantState, btn.drawable.constantState)
    }

    @Test
    fun openingOwnDynamicShowsItsMediaAndOpensAPhoto() {
        val a = dynamics()
        row(rows(a), 0).performClick()
        val next = nextStarted()!!
        assertEquals(DescActivity::class.java.name, next.component!!.className)
        val desc = launch(DescActivity::class.java, next)
        assertEquals(str(R.string.tv_edit), desc.findViewById<TextView>(R.id.tv2).text)
        // The media counter is filled from the stv_check format with 2 and 0 for this seeded
        // dynamic.
        assertEquals(String.format(str(R.string.stv_check), 2, 0), desc.findViewById<TextView>(R.id.stv_check).text)
        // Tapping the image in row 1 passes index 1 to the viewer.
        row(rows(desc), 1).findViewById<View>(R.id.imgYLC).performClick()
        val img = nextStarted()!!
        assertEquals(ImgCheckActivity::class.java.name, img.component!!.className)
        assertEquals(1, img.getIntExtra("index", -1))
        // The viewer's pager starts one page further than the index it was given: index 1 opens at
        // item 2.
        assertEquals(2, launch(ImgCheckActivity::class.java, img).findViewById<ViewPager>(R.id.view_pager).currentItem) // padded list
    }

    @Test
    fun photoViewerWithNoPhotosDownloadsNothing() {
        // Clears any sticky image event left by another test, so the viewer opens with no photos.
        EventBus.getDefault().removeStickyEvent(ImgCheckEvent::class.java)
        click(launch(ImgCheckActivity::class.java), R.id.tv3)
        // With nothing to save, the download tap opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** Opens the teacher's own first dynamic from the list. */
    private fun ownDynamic(): DescActivity {
        // The first row is the teacher's own dynamic, cm1, and opens DescActivity.
        val a = dynamics()
        row(rows(a), 0).performClick()
        return launch(DescActivity::class.java, nextStarted())
    }

    @Test
    fun deleteRowOfOwnDynamicDeletesOnTheFirstTap() {
        // On the teacher's own dynamic, the ly3 row sends the delete on a single tap.
        click(ownDynamic(), R.id.ly3)
        assertEquals("cm1", hit("t/delete").query["classMomentsId"])
    }

    @Test
    fun editingOwnDynamicUpdatesIt() {
        click(ownDynamic(), R.id.tv2)
        val edit = launch(AddGrowUpActivity::class.java, nextStarted())
        val text = edit.findViewById<EditText>(R.id.et_desc)
        assertEquals("今天做手工", text.text.toString())
        text.setText("今天做风筝")
        click(edit, R.id.tv2)
        val body = hit("t/update").bodyObject()
        assertEquals("cm1", body["classMomentsId"].asString)
        // The two stored paths are sent back as they are, and no upload request is made.
        assertEquals(2, body["path"].asJsonArray.size()) // stored paths are not uploaded again
        assertTrue(!asked("skdy-api-res/upload"))
        assertEquals("今天做风筝", server.state().getAsJsonArray("classMoments")[0].asJsonObject["content"].asJsonObject["des"].asString)
    }

    @Test
    fun publishingADynamicUploadsItsMediaAndAddsIt() {
        // A real three-byte temp file gives the upload request something to send.
        val file = File.createTempFile("pic", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // AddGrowUpActivity picks up the sticky event when it starts, so the picked image must be
        // posted before launch.
        BusUtils.postSticky(ImgModelEvent(mutableListOf(ImgModel(file.path, 1))))
        val a = launch(AddGrowUpActivity::class.java, intent("pageName" to "/app/GrowUpActivity"))
        assertEquals(String.format(str(R.string.stv_check), 1, 0), a.findViewById<TextView>(R.id.stv_check).text)
        a.findViewById<EditText>(R.id.et_desc).setText("运动会")
        click(a, R.id.tv2)
        // The path that the upload reply returns must be the one the new dynamic references.
        val stored = hit("skdy-api-res/upload").bodyObject()["path"].asString
        val add = hit("t/addClassmoments").bodyObject()
        assertEquals("运动会", add["description"].asString)
        assertEquals(stored, add["path"].asJsonArray[0].asString)
        until("closed") { a.isFinishing }
        // The new moment is stored at index 0, ahead of the seeded ones, and the list shows it
        // first.
        val first = server.state().getAsJsonArray("classMoments")[0].asJsonObject
        assertEquals("运动会", first["content"].asJsonObject["des"].asString)
        // The list now has 3 rows: the 2 seeded moments plus the new one.
        val list = launch(GrowUpActivity::class.java).also { loaded(it, 3) }
        assertEquals("运动会", row(rows(list), 0).findViewById<TextView>(R.id.desc).text)
    }

    // ---- class albums

    @Test
    fun addingAnAlbumSavesItAndTheListReloads() {
        val list = launch(ClassPhotoActivity::class.java).also { loaded(it, 1) }
        click(list, R.id.tv2)
        val next = nextStarted()!!
        assertEquals(ClassPhotoSonActivity::class.java.name, next.component!!.className)
        val form = launch(ClassPhotoSonActivity::class.java, next)
        form.findViewById<EditText>(R.id.et_name).setText("运动会")
        form.findViewById<EditText>(R.id.et_desc).setText("跑步比赛")
        // The album list loaded just before. The pause lets its reload after the save pass the 1 s
        // window.
        pastDebounce()
        click(form, R.id.tv2)
        assertEquals("运动会", hit("t/clsphoto/add").bodyObject()["name"].asString)
        until("closed") { form.isFinishing }
        // The reload brings the list from 1 album to 2, with the new album on top.
        loaded(list, 2)
        assertEquals("运动会", row(rows(list), 0).findViewById<TextView>(R.id.name).text)
    }

    @Test
    fun editingAnAlbumUpdatesIt() {
        val list = launch(ClassPhotoActivity::class.java).also { loaded(it, 1) }
        row(rows(list), 0).performClick()
        val desc = launch(DescActivity::class.java, nextStarted())
        assertEquals("公园秋游", desc.findViewById<TextView>(R.id.desc).text)
        click(desc, R.id.tv2)
        val form = launch(ClassPhotoSonActivity::class.java, nextStarted())
        assertEquals("秋游", form.findViewById<EditText>(R.id.et_name).text.toString())
        form.findViewById<EditText>(R.id.et_desc).setText("公园秋游，捡树叶")
        click(form, R.id.tv2)
        val body = hit("t/clsphoto/update").bodyObject()
        assertEquals("cp1", body["classPhotoId"].asString)
        // Both existing pictures of cp1 are sent back in the update.
        assertEquals(2, body["pic"].asJsonArray.size())
        assertEquals("公园秋游，捡树叶", server.state().getAsJsonArray("classPhotos")[0].asJsonObject["des"].asString)
    }

    @Test
    fun deletingAnAlbumRemovesIt() {
        val a = launch(ClassPhotoActivity::class.java).also { loaded(it, 1) }
        click(a, R.id.tv3)
        row(rows(a), 0).findViewById<CheckBox>(R.id.del).isChecked = true
        click(a, R.id.tv3)
        assertEquals("cp1", hit("t/clsphoto/delete").query["classPhotoId"])
        // Confirming the delete removes the only seeded album from the store.
        assertEquals(0, server.state().getAsJsonArray("classPhotos").size())
    }

    @Test
    fun formsRefuseMissingText() {
        val album = launch(ClassPhotoSonActivity::class.java, intent("pageName" to "/app/ClassPhotoActivity"))
        // The name is checked before the description. Each error toast appears only once the field
        // before it is filled.
        click(album, R.id.tv2)
        assertEquals(str(R.string.err_photo_name_null), toast())
        album.findViewById<EditText>(R.id.et_name).setText("秋游")
        click(album, R.id.tv2)
        assertEquals(str(R.string.err_photo_desc_null), toast())
        val dy = launch(AddGrowUpActivity::class.java, intent("pageName" to "/app/GrowUpActivity"))
        click(dy, R.id.tv2)
        assertEquals(str(R.string.err_dy_desc_null), toast())
        // None of the refused forms may reach the server.
        assertTrue(!asked("t/clsphoto/add") && !asked("t/addClassmoments"))
    }

    @Test
    fun videoPlayerClosesOnBack() {
        val a = launch(VideoCheckActivity::class.java, intent("path" to "group1/M00/seed/v.mp4"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.video_view).visibility)
        // The back key is sent straight to onKeyDown, and the player must start finishing.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
    }

    @Test
    fun photoPreviewShowsOneImageAndCloses() {
        val a = launch(ImgPreviewActivity::class.java, intent("path" to "group1/M00/seed/a.jpg"))
        assertTrue(a.findViewById<View>(R.id.img) is PhotoView)
        click(a, R.id.tv_close)
        assertTrue(a.isFinishing)
    }

    @Test
    fun photoListOpensAtTheGivenImage() {
        // The sticky event carries start index 1 and three image paths.
        BusUtils.postSticky(ImgCheckListEvent(1, listOf("group1/a.jpg", "group1/b.jpg", "group1/c.jpg")))
        val a = launch(ImgPreviewListActivity::class.java)
        // As in the other viewer, the pager opens one page past the index: index 1 opens at item
        // 2.
        assertEquals(2, a.findViewById<ViewPager>(R.id.view_pager).currentItem) // padded list
    }

    // ---- growth records

    @Test
    fun pickingAChildOpensItsTimeline() {
        val a = launch(ChildGrowUpActivity::class.java).also { loaded(it, 3) }
        // Row 0 is the first seeded child, ch1, whose timeline opens next.
        row(rows(a), 0).performClick()
        val next = nextStarted()!!
        assertEquals(DynamicActivity::class.java.name, next.component!!.className)
        assertEquals("ch1", next.getStringExtra("childId"))
    }

    @Test
    fun timelineGroupsEntriesOfOneDay() {
        val a = launch(DynamicActivity::class.java, intent("childId" to "ch1"))
        // The seeded entries for ch1 fall on one day, so the timeline shows a single group.
        loaded(a, 1)
        assertEquals("ch1", hit("t/grownTreeList").param("childId"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.line).visibility)
    }

    @Test
    fun writingANoteAddsItToTheChild() {
        val a = launch(AddActivity::class.java, intent("childId" to "ch2", "pageName" to "/app/DynamicActivity"))
        a.findViewById<EditText>(R.id.et_desc).setText("今天很开心")
        click(a, R.id.tv2)
        val body = hit("t/addGrownTreeList").bodyObject()
        assertEquals("ch2", body["childId"].asString)
        assertEquals("今天很开心", body["description"].asString)
        // The form finishes after the add succeeds. The child's timeline then shows one day group.
        until("closed") { a.isFinishing }
        val timeline = launch(DynamicActivity::class.java, intent("childId" to "ch2"))
        loaded(timeline, 1)
    }

    @Test
    fun editingOwnGrowthEntryFromTheTimelineUpdatesIt() {
        val timeline = launch(DynamicActivity::class.java, intent("childId" to "ch1"))
        loaded(timeline, 1)
        // The day group's cards sit in a nested baseRy. Only the first two positions are searched
        // for the teacher's own card.
        val cards = laid(row(rows(timeline), 0).findViewById(R.id.baseRy))
        (0 until 2).map { row(cards, it) }.first { it.findViewById<TextView>(R.id.name).text.contains("王老师") }.performClick()
        val entry = launch(DynamicDescActivity::class.java, nextStarted())
        assertEquals("搭积木", entry.findViewById<TextView>(R.id.desc).text)
        click(entry, R.id.tv2)
        val edit = launch(AddActivity::class.java, nextStarted())
        assertEquals("搭积木", edit.findViewById<EditText>(R.id.et_desc).text.toString())
        edit.findViewById<EditText>(R.id.et_desc).setText("搭城堡")
        click(edit, R.id.tv2)
        val body = hit("t/updateGrownTree").bodyObject()
        // g1 is the entry opened from the timeline. Its description changes in the first stored
        // grown tree.
        assertEquals("g1", body["grownTreeFamilyId"].asString)
        assertEquals("搭城堡", server.state().getAsJsonArray("grownTrees")[0].asJsonObject["grownTree"].asJsonObject["description"].asString)
    }

    private fun entry(id: String, personType: Int): DynamicDescActivity {
        // DynamicDescActivity reads this sticky DynamicInfo at launch, so it must be posted first.
        // personType decides which actions are shown.
        BusUtils.postSticky(DynamicInfo().apply { grownTreeFamilyId = id; this.personType = personType; childId = "ch1" })
        return launch(DynamicDescActivity::class.java)
    }

    @Test
    fun deletingOwnGrowthEntryRemovesIt() {
        val a = entry("g1", 1)
        click(a, R.id.tv3)
        // personType 1 lets the delete go out straight from tv3.
        assertEquals("g1", hit("t/deleteGrownTree").query["grownTreeFamilyId"])
        until("closed") { a.isFinishing }
        // One of the two seeded entries is left after the delete.
        assertEquals(1, server.state().getAsJsonArray("grownTrees").size())
        val parents = entry("g2", 2)
        // With personType 2, the delete row is hidden, and no request ever names g2.
        assertEquals(View.GONE, parents.findViewById<View>(R.id.ly3).visibility)
        assertNull(server.hits().firstOrNull { it.query["grownTreeFamilyId"] == "g2" })
    }
}
