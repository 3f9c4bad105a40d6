/*
 * Tests the shared base layer through the screens and helpers that use it: paging and its
 * throttle, confirm dialogs, saving media to the camera folder, uploads and their errors, URL
 * building, presenter registration, the radio group, the camera screen and a sticky-event detail.
 * Screens open by route with string extras and are then built from the recorded Intent. Served
 * files come from the stub server after putFile, and saved files are read back from Robolectric's
 * external storage. Touches are synthesized as MotionEvent sequences that share one down time.
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import android.app.Dialog
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.dorvevia.camera.act.CameraRecordActivity
import com.dorvevia.camera.view.CameraViewTemp
import com.evdelia.utils.base.RxHandler
import com.miritix.skdy.android.base.EmptyActivity
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.base.widget.MsgDialog
import com.miritix.skdy.android.base.widget.MultiLineRadioGroup
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.api.BaseCallOSubscriber
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModelEvent
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import java.io.File
import java.time.Duration
import com.miritix.skdy.android.base.R as BR

class BaseTest : AppTest() {
    /**
     * Read from the app's properties on each use. Every expected media URL is this prefix plus the
     * stored path.
     */
    private val img get() = PropertyUtils.getPropertiesByName("img")

    /** Opens a screen by its route as the app does. */
    private fun open(path: String, vararg extras: Pair<String, String>): Activity {
        ARouter.getInstance().build(path).apply { extras.forEach { (k, v) -> withString(k, v) } }.navigation(app)
        // The router only records the start. The activity is built from that Intent with setup,
        // which takes it through create, start and resume.
        val intent = nextStarted()!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** An upward drag at the end of the list, as a finger asks for the next page. */
    private fun pullUp(layout: View) {
        val t = SystemClock.uptimeMillis()
        // All events share down time t. The finger moves 280 px upward, from y 300 to 20.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 20f, MotionEvent.ACTION_UP to 20f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0)) }
        idle()
    }

    /**
     * Page numbers of every message-list request in this test, in the order they reached the
     * server.
     */
    private fun pages() = server.hits().filter { it.path == "t/message/list" }.map { it.page() }

    /**
     * True while any direct TextView child of the refresh layout is visible. It serves as the sign
     * that a load is still showing.
     */
    private fun spinning(layout: ViewGroup) = (0 until layout.childCount).any { (layout.getChildAt(it) as? TextView)?.visibility == View.VISIBLE }

    @Test
    fun listPagesOnStepsBackAfterAnEmptyPageAndDropsQuickRepeats() {
        // Every page comes back empty.
        server.handle("t/message/list") { JsonArray() }
        loginSaved()
        val layout = open("/app/MsgActivity").findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        until("page 1") { pages() == listOf(1) }
        // After an empty page, the next pull asks for page 2 again instead of 3. Three accepted
        // pulls therefore give 1, 2, 2, 2.
        for (expected in listOf(listOf(1, 2), listOf(1, 2, 2), listOf(1, 2, 2, 2))) {
            // Waits past the one-second throttle before each pull that should be accepted.
            Thread.sleep(1100)
            pullUp(layout)
            until("page ${expected.last()}") { pages() == expected && !spinning(layout) }
        }
        pullUp(layout) // within a second of the last accepted call
        // Sleeps and then idles, so a request, if one was sent, has reached the server before
        // pages are counted.
        Thread.sleep(300)
        idle()
        assertEquals(listOf(1, 2, 2, 2), pages())
    }

    @Test
    fun confirmDialogsRunTheirActionOnlyOnGo() {
        val host = launch(EmptyActivity::class.java) as FragmentActivity
        var runs = 0
        // Shows the fragment and runs the looper so its dialog exists. The !! fails if no dialog
        // was made.
        fun show(d: DialogFragment): Dialog = d.also { it.show(host.supportFragmentManager, "d"); idle() }.dialog!!
        // Every button, close or go, must dismiss its dialog.
        fun press(d: Dialog, id: Int) { d.findViewById<Button>(id).performClick(); idle(); assertFalse(d.isShowing) }

        val save = show(SaveDialog().setText("sure?").setOnListener { runs++ })
        assertEquals("sure?", save.findViewById<TextView>(BR.id.hint).text.toString())
        press(save, BR.id.close)
        press(show(DelDialog().setOnListener { runs++ }), BR.id.close)
        // Close runs no action.
        assertEquals(0, runs)
        press(show(SaveDialog().setText("sure?").setOnListener { runs++ }), BR.id.go)
        press(show(DelDialog().setOnListener { runs++ }), BR.id.go)
        // Go runs each dialog's action once.
        assertEquals(2, runs)
        val msg = show(MsgDialog().setText("note"))
        assertEquals("note", msg.findViewById<TextView>(BR.id.hint).text.toString())
        press(msg, BR.id.go)
    }

    @Test
    fun previewSavesThePictureToTheCameraFolderOrSaysItFailed() {
        // Creates the camera folder on Robolectric's external storage so saved files can be read
        // back from it.
        val camera = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").apply { mkdirs() }
        server.putFile("group1/M00/7/p.png", byteArrayOf(9, 8, 7, 6))
        click(open("/app/ImgPreviewActivity", "path" to "group1/M00/7/p.png"), R.id.tv_download)
        until("saved") { ShadowToast.getTextOfLatestToast()?.toString() == "保存成功！" }
        // The saved file takes the last path segment as its name and holds the served bytes.
        assertArrayEquals(byteArrayOf(9, 8, 7, 6), File(camera, "p.png").readBytes())
        // Whether the save succeeds or fails, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // none.bin was never put on the server, so the download fails and no file is written.
        click(open("/app/ImgPreviewActivity", "path" to "group1/M00/7/none.bin"), R.id.tv_download)
        until("failed") { ShadowToast.getTextOfLatestToast()?.toString() == "保存失败！" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(File(camera, "none.bin").exists())
    }

    @Test
    fun videoPlaysFromTheImageHostSavesOnItsButtonAndBackCloses() {
        val camera = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").apply { mkdirs() }
        server.putFile("group1/M00/8/v.mp4", byteArrayOf(1, 2, 3))
        val screen = open("/app/VideoCheckActivity", "path" to "group1/M00/8/v.mp4")
        val player = screen.findViewById<AliyunVodPlayerView>(R.id.video_view)
        // The player's first child is taken as its VideoView. Its path must be the image host
        // prefix plus the stored path.
        assertEquals(img + "group1/M00/8/v.mp4", shadowOf(player.getChildAt(0) as VideoView).videoPath)
        // The second child is the control bar, and its buttons are found by their text.
        val bar = player.getChildAt(1) as ViewGroup
        fun button(text: String) = (0 until bar.childCount).map { bar.getChildAt(it) }.first { (it as? TextView)?.text == text }
        button("下载").performClick()
        until("saved") { ShadowToast.getTextOfLatestToast()?.toString() == "保存成功！" }
        assertArrayEquals(byteArrayOf(1, 2, 3), File(camera, "v.mp4").readBytes())
        button("返回").performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun uploadKeepsTheStoredGroupPath() {
        // A temporary local file with known bytes, to compare with what the server stores.
        val file = File.createTempFile("upload", ".jpg").apply { writeBytes(byteArrayOf(4, 5, 6)) }
        var data: List<String>? = null
        // The result is polled with until, because it is set outside this call.
        MainApiService.uploadFile(file.path).subscribe(object : BaseCallOSubscriber<MutableList<String>>() {
            override fun onSuccess(d: BaseORsps<MutableList<String>>?) { data = d?.data }
        })
        until("upload") { data != null }
        // Index 2 of the returned list holds the stored path. It keeps its group1/ prefix, and the
        // server returns the uploaded bytes for it.
        assertTrue(data!![2].startsWith("group1/"))
        assertArrayEquals(byteArrayOf(4, 5, 6), server.file(data!![2]))
    }

    @Test
    fun uploadErrorReachesTheCallerAndA401LogsOut() {
        // The upload host's error replies, as Retrofit hands them over (the replacement never refuses an upload).
        fun reply(code: Int, body: String) = Response.error<BaseORsps<MutableList<String>>>(code, ResponseBody.create(MediaType.parse("application/json"), body))
        var error: Pair<Int?, String?>? = null
        val subscriber = object : BaseCallOSubscriber<MutableList<String>>() {
            override fun onSuccess(d: BaseORsps<MutableList<String>>?) {}
            override fun onError(code: Int?, baseORsps: BaseORsps<MutableList<String>>?) { error = code to baseORsps?.msg }
        }
        // onNext is called directly with a built Response, so no request is made.
        subscriber.onNext(reply(500, "{}"))
        // A 500 reply with an empty object body gives the generic network message, not a msg from
        // the body.
        assertEquals(500 to "系统错误，请检查网络后重试", error)

        // The 401 case needs a logged-in user and an open screen for its effects to show.
        loginSaved()
        val screen = launch(EmptyActivity::class.java)
        object : BaseCallOSubscriber<MutableList<String>>() {
            override fun onSuccess(d: BaseORsps<MutableList<String>>?) {}
        }.onNext(reply(401, "{\"msg\":\"x\"}"))
        idle()
        // The body's msg is toasted, the token is cleared to an empty string, and the open screen
        // finishes.
        assertEquals("x", ShadowToast.getTextOfLatestToast().toString())
        assertEquals("", app.userContract!!.token)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun checkUrlPrefixesRelativePathsWithTheImageHost() {
        // Relative paths get the host prefix and the suffix. Paths under /admin also get the
        // suffix. /poster paths get the prefix but no suffix. Other absolute paths and full URLs
        // come back unchanged, and null gives null.
        assertEquals(img + "a.jpg?r", checkUrl("a.jpg", "?r"))
        assertEquals(img + "/admin/x.png?r", checkUrl("/admin/x.png", "?r"))
        assertEquals(img + "/poster/p.png", checkUrl("/poster/p.png", "?r"))
        assertEquals("/other", checkUrl("/other", "?r"))
        assertEquals("http://h/x", checkUrl("http://h/x", "?r"))
        assertNull(checkUrl(null))
    }

    @Test
    fun presenterReachesOnlyItsRegisteredViewUntilDestroyed() {
        val seen = mutableListOf<String>()
        val presenter = object : BasePresenterImpl() {
            // Four call forms of equalToFunc; the last one records the receiver itself.
            fun callAll(view: String) {
                view.equalToFunc { seen += "ext" }
                equalToFunc(view) { seen += "call" }
                view equalToFunc { seen += "infix" }
                view.equalToFunc { seen += this }
            }
        }
        // Before register, no form runs.
        presenter.callAll("v")
        presenter.register("v", RxHandler())
        // Between register and onDestroy, only the registered view runs its block, so each form
        // adds one entry: ext, call, infix, then "v".
        presenter.callAll("v")
        presenter.callAll("other")
        presenter.onDestroy()
        presenter.callAll("v")
        assertEquals(listOf("ext", "call", "infix", "v"), seen)
    }

    @Test
    fun remarkRadioGroupKeepsOneChoiceAcrossRows() {
        // Inflates the absence sheet layout by itself, outside any dialog.
        val sheet = LayoutInflater.from(launch(EmptyActivity::class.java)).inflate(R.layout.dialog_attend, null)
        val group = sheet.findViewById<MultiLineRadioGroup>(R.id.rg_entrust_type)
        val picked = mutableListOf<Int>()
        group.setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int) { picked += checkedId }
        })
        val first = sheet.findViewById<RadioButton>(R.id.rb_entrust_type1).apply { isChecked = true }
        // The second button sits in another row. Clicking it must uncheck the first and report
        // both ids in order.
        sheet.findViewById<RadioButton>(R.id.rb_entrust_type2).performClick()
        assertFalse(first.isChecked)
        assertEquals(listOf(R.id.rb_entrust_type1, R.id.rb_entrust_type2), picked)
    }

    /** Presses a view, keeps it pressed past the long-press delay plus [ms], and lets go. */
    private fun hold(view: View, ms: Long) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // Advances the looper clock past the long-press timeout plus ms while the view is still
        // pressed, so the long-press callback fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ms))
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
    }

    @Test
    fun cameraTakesAPhotoAndAVideoForThePublishForm() {
        val form = open("/app/AddGrowUpActivity", "pageName" to "/app/GrowUpActivity")
        // tv3 on the publish form starts the camera screen, which is launched from that Intent.
        click(form, R.id.tv3)
        val next = nextStarted()!!
        assertEquals(CameraRecordActivity::class.java.name, next.component!!.className)
        val screen = launch(CameraRecordActivity::class.java, next)
        val view = screen.findViewById<CameraViewTemp>(com.dorvevia.camera.R.id.camera_view)
        // The lambdas read the camera view's children at each call, so they see the current count
        // text.
        val texts = { (0 until view.childCount).mapNotNull { (view.getChildAt(it) as? TextView)?.text?.toString() } }
        val button = { text: String -> (0 until view.childCount).map { view.getChildAt(it) }.first { (it as? Button)?.text == text } }
        val taken = { n: Int -> screen.getString(com.dorvevia.camera.R.string.stv_take, n.toString()) }
        // A short tap takes a photo, so the count reads 1.
        assertTrue(button("拍摄").performClick())
        assertTrue(taken(1) in texts())
        // Holding for MIN_VIDEO_MS beyond the long-press delay records a video, and the count
        // reaches 2.
        hold(button("拍摄"), CameraViewTemp.MIN_VIDEO_MS)
        assertTrue(taken(2) in texts())
        // A 100 ms hold is shorter than the minimum. It toasts the too-short message and leaves
        // the count at 2.
        hold(button("拍摄"), 100)
        assertEquals(screen.getString(com.dorvevia.camera.R.string.tv_time_short), ShadowToast.getTextOfLatestToast())
        assertTrue(taken(2) in texts())
        button("返回").performClick()
        idle()
        assertTrue(screen.isFinishing)
        // Lays out the grid so that its cells exist. Cell 1 shows the play mark and cell 2 does
        // not.
        val grid = form.findViewById<RecyclerView>(R.id.baseRy).apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        val playShown = (1..2).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.img_play).visibility == View.VISIBLE }
        assertEquals(listOf(true, false), playShown)
        // Exactly one picture and one movie are saved in the app's external folders. The too-short
        // recording left no file.
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.size)
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.listFiles()!!.size)
    }

    @Test
    fun classPhotoDetailShowsTheChosenEntry() {
        // Posted sticky before the screen opens, so the screen gets the entry when it registers.
        // TestAppManager's fresh bus stops it from reaching later tests.
        EventBus.getDefault().postSticky(ClassPhotoModelEvent(ClassPhotoModel().apply { name = "Spring"; des = "Outing" }))
        val screen = open("/app/DescActivity", "classPhotoId" to "p1", "pageName" to "/app/ClassPhotoActivity")
        idle()
        assertEquals("Spring", screen.findViewById<TextView>(R.id.publisherName2).text.toString())
        assertEquals("Outing", screen.findViewById<TextView>(R.id.desc).text.toString())
    }
}
