/*
 * Shows one homework assignment: the children it went to in a four-column grid, counters of their
 * submission states, and the assignment's text, date and media in a bottom sheet. onCreate reads
 * the launch values, lays out the button bar by pageType, then requests the child list by
 * homeworkId and binds it to an adapter that shares the same list instance. The assignment itself
 * arrives as a sticky HomeworkEvent while the activity is registered between onStart and onStop.
 * That event fills the header and homeWorkModel, which the sheet reads. When pageType is 0 to 2
 * the bar also offers finishing the homework, which is refused while any child still has status 0.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.miritix.skdy.android.teacher.mvp.model.HomeworkEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.HomeworkSonAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Tnormal
import me.shaohui.bottomdialog.BottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/HomeWorkSonActivity")
class HomeWorkSonActivity: BaseActivity() {
    /**
     * Prefix of every network request key made here; it matches the route path.
     */
    val pageName: String = "/app/HomeWorkSonActivity"
    /**
     * Values 0..2 enable the finish button and the deadline wording; any other value, the default
     * -1 included, gives the two-button bar.
     */
    @JvmField
    var pageType: Int = -1
    /**
     * Only ever compared with 0, in getList.
     */
    @JvmField
    var type: Int = -1
    /**
     * Required: an empty value makes initData show an error and finish.
     */
    @JvmField
    var homeworkId: String = ""
    /**
     * Shared by reference with HomeworkSonAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    var list = mutableListOf<ChildModel>()
    var adapter: HomeworkSonAdapter? = null
    /**
     * Null until a HomeworkEvent with status 1 arrives; homeworkDetail reads it when the sheet's
     * view is set up.
     */
    var homeWorkModel: HomeWorkModel? = null
    /**
     * Latest sheet built by homeworkDetail, kept so its close button can dismiss it.
     */
    var bottomDialog: BottomDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs first because initViewChange branches on pageType and initData needs
        // homeworkId.
        Utils.inject(this@HomeWorkSonActivity)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        if (homeworkId.isEmpty()) {
            showErr("数据加载错误")
            finish()
            return
        } else {
            // The key is pageName plus a random 0..100, e.g. /app/HomeWorkSonActivity57; if
            // createNetWork returns null no request is made and the grid stays empty.
            val net = handler.createNetWork(pageName + (0..100).random())
            net?.let {
                it.observable = MainApiService.childHomework(homeworkId)
                it.disposable = object : BaseCallSubscriber<List<ChildModel>?>() {
                    override fun onSuccess(t: BaseRsps<List<ChildModel>?>?) {

                        // A null body or null data keeps the previous list, but upView still
                        // recounts it.
                        t?.let {
                            t.data?.let {
                                list.clear()
                                list.addAll(it)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                        upView()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed load shows the error and closes the page.
                        showErr(getString(R.string.err_msg))
                        finish()
                    }
                }

                // The request starts only after both observable and disposable are set.
                net.start()
            }
        }
    }

    /**
     * Counts children by status: 0 adds to all only, 1 to all and submit, 2 to all and read, and
     * other values are skipped. E.g. statuses 0,1,2,2,7 give all 4, submit 1, read 2.
     */
    private fun upView() {
        var all = 0
        var read = 0
        var submit = 0

        list.forEach {
            when (it.status) {
                0 -> {
                    all++
                }
                1 -> {
                    all++
                    submit++
                }
                2 -> {
                    all++
                    read++
                }
            }
        }
        // The submit view shows the total, look shows read and reed shows submit.
        findViewById<TextView>(R.id.submit).text = String.format(getString(R.string.stv_homework_submit), all.toString())
        findViewById<TextView>(R.id.look).text = String.format(getString(R.string.stv_homework_look), read.toString())
        findViewById<TextView>(R.id.reed).text = String.format(getString(R.string.stv_homework_reed), submit.toString())
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).apply {
            layoutManager = GridLayoutManager(this@HomeWorkSonActivity, 4)
            // The same adapter goes on the RecyclerView and into the field, so
            // notifyDataSetChanged in initData reaches this grid.
            adapter = HomeworkSonAdapter(list, this@HomeWorkSonActivity).apply {
                this@HomeWorkSonActivity.adapter = this
                setOnListener { status, homeworkSubmitId, headPath, name ->
                    if (status == -1) {
                        showErr(getString(R.string.tips_homework_no_up))
                    } else {
                        Utils.start("/app/HomeWorkDescActivity").withInt("status", status ?: -1).withString("homeworkSubmitId", homeworkSubmitId)
                                .withString("headPath", headPath).withString("name", name).navigation(this@HomeWorkSonActivity)
                    }
                    Linfo("")
                }
            }
        }
    }

    /**
     * Finishing is blocked while any child has status 0; only the first such child is named, as
     * "--" when its name is null, and no request is sent.
     */
    private fun complete() {
        list.forEach {
            if (it.status == 0) {
                showErr(String.format(getString(R.string.tips_homework), it.name ?: "--"))
                return
            }
        }

        val net = handler.createNetWork(pageName + (0..100).random())
        net?.let {
            it.observable = MainApiService.completeHomework(homeworkId)
            it.disposable = object : BaseCallSubscriber<String?>() {

                override fun onSuccess(t: BaseRsps<String?>?) {

                    // On success the page only shows a toast and closes.
                    Tnormal(this@HomeWorkSonActivity, resources.getString(R.string.hint_success))
                    this@HomeWorkSonActivity.finish()
                }

                // Transport failures show a generic message; server-reported failures, below, show
                // the server's msg instead, which may be null.
                override fun onError(e: Throwable) {
                    super.onError(e)

                    showErr(getString(R.string.hint_fail))
                }

                override fun onError(code: Int?, t: BaseRsps<String?>?) {
                    super.onError(code, t)

                    showErr(t?.msg)
                }
            }

            net.start()
        }
    }

    /**
     * Every slot wires its row, icon and label to the same action, so a tap anywhere in a row
     * works.
     */
    private fun initViewChange() {
        when (pageType) {
            // Outside 0..2 the third slot is hidden and slot two opens the description.
            !in 0..2 -> {
                findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                with(findViewById<ImageButton>(R.id.btn_grow_up)) {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener {
                        finish()
                    }
                }
                with(findViewById<TextView>(R.id.tv1)) {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                    finish()
                }
                with(findViewById<ImageButton>(R.id.btn_all_dynamic)) {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.huy_desc)
                    setOnClickListener {
                        homeworkDetail()
                    }
                }
                with(findViewById<TextView>(R.id.tv2)) {
                    text = resources.getText(R.string.tv_homework_desc)
                    setOnClickListener {
                        homeworkDetail()
                    }
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                    homeworkDetail()
                }
            }
            else -> {
                // For 0..2 slot two finishes the homework and slot three opens the description.
                with(findViewById<ImageButton>(R.id.btn_grow_up)) {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener {
                        finish()
                    }
                }
                with(findViewById<TextView>(R.id.tv1)) {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                    finish()
                }
                with(findViewById<ImageButton>(R.id.btn_all_dynamic)) {
                    setImageResource(R.mipmap.check_true)
                    setOnClickListener {
                        complete()
                    }
                }
                with(findViewById<TextView>(R.id.tv2)) {
                    text = resources.getText(R.string.tv_homework_end)
                    setOnClickListener {
                        complete()
                    }
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                    complete()
                }
                with(findViewById<ImageButton>(R.id.btn_function)) {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.huy_desc)
                    setOnClickListener {
                        homeworkDetail()
                    }
                }
                with(findViewById<TextView>(R.id.tv3)) {
                    text = resources.getText(R.string.tv_homework_desc)
                    setOnClickListener {
                        homeworkDetail()
                    }
                }
                findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                    homeworkDetail()
                }
            }
        }
    }

    /**
     * Sticky, so an event posted before registration is delivered when onStart registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: HomeworkEvent) {
        // The event is handed to removeStick first so a later onStart does not replay it.
        BusUtils.removeStick(event)
        // Any status other than 1 only reloads the child list with another request.
        if (event.status != 1) {
            initData()
        } else {
            // Stored for homeworkDetail; the header below is filled from the same event.
            homeWorkModel = event.data
            // type 0 (a notice, as in the list) gets title0 and hides the submit and look counters.
            findViewById<TextView>(R.id.tv_name).text = if (type != 0) {
                getString(R.string.tv_homework_son_title1)
            } else {
                getString(R.string.tv_homework_son_title0)
            }
            with(findViewById<TextView>(R.id.date)) {
                // Same pageType split as initViewChange: pages that can finish the homework show a
                // deadline, others the end time. A null endTime is parsed as an empty string.
                text = when (pageType) {
                    0, 1, 2 -> {
                        String.format(getString(R.string.stv_deadline), TimeUtils.parseTime61(event.data.endTime
                                ?: ""))
                    }

                    else -> {

                        String.format(getString(R.string.stv_homework_end), TimeUtils.parseTime61(event.data.endTime
                                ?: ""))
                    }
                }
            }
            findViewById<TextView>(R.id.desc).text = event.data.homework
            if (type != 0) {
                findViewById<TextView>(R.id.submit).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.look).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.submit).apply {
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.look).apply {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Registration spans onStart to onStop, so events are delivered only in that window.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    private fun homeworkDetail() {
        // A new sheet is built on each call, and its view listener fills it from homeWorkModel, so
        // it reflects the latest event.
        with(BottomDialog.create(supportFragmentManager)) {
            bottomDialog = this
            setViewListener {
                it.findViewById<TextView>(R.id.title).text = this@HomeWorkSonActivity.resources.getString(R.string.tv_homework_desc)
                it.findViewById<TextView>(R.id.desc).text = homeWorkModel?.homework
                it.findViewById<TextView>(R.id.date).text = when (pageType) {
                    0, 1, 2 -> {
                        String.format(this@HomeWorkSonActivity.getString(R.string.stv_deadline), TimeUtils.parseTime61(homeWorkModel?.endTime
                                ?: ""))
                    }

                    else -> {

                        String.format(this@HomeWorkSonActivity.getString(R.string.stv_homework_end), TimeUtils.parseTime61(homeWorkModel?.endTime
                                ?: ""))
                    }
                }
                // Video wins when both video and pic are set; the play icon shows only for video,
                // and tapping the image opens the viewer that matches the shown path.
                if (homeWorkModel?.video.isNullOrEmpty() && homeWorkModel?.pic.isNullOrEmpty()) {
                    it.findViewById<ImageView>(R.id.img).visibility = View.GONE
                    it.findViewById<ImageView>(R.id.imgPlay).visibility = View.GONE
                } else if (!homeWorkModel?.video.isNullOrEmpty()) {
                    it.findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
                    it.findViewById<ImageView>(R.id.imgPlay).visibility = View.VISIBLE
                    it.findViewById<ImageView>(R.id.img).loadImgUrlWithWifiManager(Glide.with(this@HomeWorkSonActivity), homeWorkModel?.video, ImgOption.videoOption, 2)
                    it.findViewById<ImageView>(R.id.img).setOnClickListener {
                        Utils.start("/app/VideoCheckActivity").withString("path", homeWorkModel?.video).navigation(this@HomeWorkSonActivity)
                    }
                } else {
                    it.findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
                    it.findViewById<ImageView>(R.id.imgPlay).visibility = View.GONE
                    it.findViewById<ImageView>(R.id.img).loadImgUrlWithWifiManager(Glide.with(this@HomeWorkSonActivity), homeWorkModel?.pic, ImgOption.videoOption, 1)
                    it.findViewById<ImageView>(R.id.img).setOnClickListener {
                        Utils.start("/app/ImgPreviewActivity").withString("path", homeWorkModel?.pic).navigation(this@HomeWorkSonActivity)
                    }
                }
                it.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                    bottomDialog?.dismiss()
                }
            }.setLayoutRes(R.layout.dialog_homework)
                    .setDimAmount(0.5f)
                    .setCancelOutside(false)
        }.run {
            show()
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_homework_son
    }
}
