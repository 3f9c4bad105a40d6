/*
 * Shows one child's morning-check detail and lets the teacher confirm it as normal or go on to
 * record it as abnormal. onCreate injects the route extras, picks a button layout, starts the
 * mcDetail request and binds a RecyclerView adapter to the shared info object. The response is
 * merged into that same object, so the adapter shows it after notifyDataSetChanged. It can also
 * pick the layout again and rewrite the header. A sticky MCSonEvent received while the activity is
 * registered reloads the detail.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.MCEvent
import com.miritix.skdy.android.teacher.mvp.model.MCSonEvent
import com.miritix.skdy.android.teacher.mvp.model.MCSonInfo
import com.miritix.skdy.android.teacher.mvp.model.MCycEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MCheckSonAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/MCSonActivity")
class MCSonActivity : BaseActivity() {
    override fun getLayoutResource() = R.layout.public_base_ry_son
    private var pageName = "/app/MCSonActivity"
    private var adapter: MCheckSonAdapter? = null
    /**
     * The adapter holds this one instance, and responses are merged into it rather than replacing
     * it, so the adapter's reference stays current.
     */
    private var info = MCSonInfo()
    @Autowired
    @JvmField
    var childId: String? = ""
    @Autowired
    @JvmField
    var childName: String? = ""
    @Autowired
    @JvmField
    var morningCheckId: String? = ""
    @Autowired
    @JvmField
    var date: String? = ""
    /**
     * 1 lets the server's status choose the layout after loading. Any other value fixes the
     * back-only layout in onCreate.
     */
    @Autowired
    @JvmField
    var status = 1
    /**
     * Drives the header only until a detail response arrives. -1 or any unlisted value shows
     * tv_m_type2 in color222222.
     */
    @Autowired
    @JvmField
    var mcStatus = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before status is read below, otherwise the field defaults would decide the
        // layout.
        Utils.inject(this)
        if (status != 1) {
            initViewChange()
        } else {
            initViewChange1()
        }
        // Set before the first request so info carries the intent's child id from the start.
        info.childId = childId
        initData()
        initView()
    }

    private fun initData() {
        // Each request is named with the page route plus a random suffix from 0 to 100.
        handler.createNetWork(pageName + (0..100).random())?.apply {
            setObservable(MainApiService.mcDetail(morningCheckId ?: ""))
            setDisposable(object : BaseCallSubscriber<MCSonInfo>() {
                override fun onSuccess(rsps: BaseRsps<MCSonInfo>?) {
                    rsps?.data?.let {
                        // Merges into the existing object instead of reassigning info, because the
                        // adapter already holds this reference.
                        BeanUtils.mergeObject(info, it)
                        // Only when launched with status 1: server status 3 switches to the
                        // back-only layout, and anything else, null included, keeps the action
                        // buttons.
                        if (this@MCSonActivity.status == 1) {
                            if ((info.status ?: -1) == 3) {
                                initViewChange()
                            } else {
                                initViewChange1()
                            }
                        }
                        val tv_type = findViewById<TextView>(R.id.tv_type)
                        // Server status 0 gives tv_m_type1, 1 gives type3, 2 gives type4 and 3
                        // gives type5. Null or any other value gives type2.
                        tv_type.text = when (info.status) {
                            0 -> getString(R.string.tv_m_type1)
                            1 -> getString(R.string.tv_m_type3)
                            2 -> getString(R.string.tv_m_type4)
                            3 -> getString(R.string.tv_m_type5)
                            else -> getString(R.string.tv_m_type2)
                        }
                        when (info.status) {
                            // Statuses 2 and 3 use color_err here, while initView's intent-based
                            // header uses errColor.
                            2, 3 -> {
                                tv_type.setTextColor(resources.getColor(R.color.color_err))
                            }
                            else -> {
                                tv_type.setTextColor(resources.getColor(R.color.color222222))
                            }
                        }
                        adapter?.apply {
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        }?.start()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        // The adapter gets the shared info. Its listener receives an image path, which is passed
        // to ImgPreviewActivity as "path".
        adapter = MCheckSonAdapter(info, this)
        adapter?.setOnListener {
            Utils.start("/app/ImgPreviewActivity").withString("path", it).navigation(this)
            LoggerPrinter.log(4, null, "预览图片")
        }
        baseRy.layoutManager = layoutManager
        baseRy.adapter = adapter
        findViewById<TextView>(R.id.tv_name).text =
            resources.getString(R.string.tv_morning_check) + "·" + childName
        findViewById<TextView>(R.id.tv_hint).text = date
        val tv_type = findViewById<TextView>(R.id.tv_type)
        // Same status-to-text mapping as the response handler, but fed by the intent's mcStatus.
        // For example, mcStatus 2 shows tv_m_type4 in errColor.
        tv_type.text = when (mcStatus) {
            0 -> getString(R.string.tv_m_type1)
            1 -> getString(R.string.tv_m_type3)
            2 -> getString(R.string.tv_m_type4)
            3 -> getString(R.string.tv_m_type5)
            else -> getString(R.string.tv_m_type2)
        }
        when (mcStatus) {
            2, 3 -> {
                tv_type.setTextColor(resources.getColor(R.color.errColor))
            }
            else -> {
                tv_type.setTextColor(resources.getColor(R.color.color222222))
            }
        }
    }

    private fun mcNormal() {
        // Asks for confirmation first. Only the dialog's listener sends mcNormal with the check
        // and child ids.
        SaveDialog().setText(resources.getString(R.string.hint_mc)).setOnListener {
            handler.createNetWork(pageName + (0..100).random())?.apply {
                setObservable(MainApiService.mcNormal(morningCheckId ?: "", childId ?: ""))
                setDisposable(object :
                    BaseCallSubscriber<Any>() {
                    override fun onSuccess(rsps: BaseRsps<Any>?) {
                        Tnormal(this@MCSonActivity, getString(R.string.hint_success))
                        // Posted sticky so that a subscriber registering after this activity
                        // finishes still receives MCEvent(0, 1).
                        BusUtils.postSticky(MCEvent(0, 1))
                        finish()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        showErr(getString(R.string.err_msg))
                        // A failed request also closes the screen, after showing err_msg.
                        finish()
                    }
                })
            }?.start()
        }.show(supportFragmentManager, "logout")
    }

    /**
     * Action layout with three slots: ly1 and its button go back, ly2 confirms normal through
     * mcNormal, and ly3 opens MCYCActivity to report an abnormal check.
     */
    private fun initViewChange1() {
        var imageButton = findViewById<ImageButton>(R.id.btn_grow_up)
        imageButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        imageButton.setImageResource(R.mipmap.back)
        imageButton.setOnClickListener {
            finish()
        }
        var tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { mcNormal() }
        imageButton = findViewById<ImageButton>(R.id.btn_all_dynamic)
        imageButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg5, null)
        imageButton.setImageResource(R.mipmap.app_check_bg)
        imageButton.setOnClickListener { mcNormal() }
        tv1 = findViewById<TextView>(R.id.tv2)
        tv1.text = resources.getText(R.string.tv_mc_check_normal)
        tv1.setOnClickListener { mcNormal() }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            // The sticky MCycEvent carries info to MCYCActivity, so it is posted before
            // navigation; the route itself passes only childName and date.
            BusUtils.postSticky(MCycEvent(info))
            Utils.start("/app/MCYCActivity").withString("childName",childName).withString("date",date).navigation(this)
        }
        imageButton = findViewById<ImageButton>(R.id.btn_function)
        imageButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg_err, null)
        imageButton.setImageResource(R.mipmap.app_fail_bg)
        imageButton.setOnClickListener {
            BusUtils.postSticky(MCycEvent(info))
            Utils.start("/app/MCYCActivity").withString("childName",childName).withString("date",date).navigation(this)
        }
        tv1 = findViewById<TextView>(R.id.tv3)
        tv1.text = resources.getText(R.string.tv_mc_check_err)
        tv1.setOnClickListener {
            BusUtils.postSticky(MCycEvent(info))
            Utils.start("/app/MCYCActivity").withString("childName",childName).withString("date",date).navigation(this)
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            BusUtils.postSticky(MCycEvent(info))
            Utils.start("/app/MCYCActivity").withString("childName",childName).withString("date",date).navigation(this)
        }
    }

    /**
     * Back-only layout: the first and third slots are hidden, and the middle slot's button, label
     * and row all finish the activity.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        val imageButton = findViewById<ImageButton>(R.id.btn_all_dynamic)
        imageButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        imageButton.setImageResource(R.mipmap.back)
        imageButton.setOnClickListener { finish() }
        val tv1 = findViewById<TextView>(R.id.tv2)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop. Events posted while the activity is stopped
        // reach getMsgEvent only because it subscribes as sticky.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: MCSonEvent) {
        // The sticky event is removed first so that the next onStart registration does not deliver
        // it again and trigger another reload.
        BusUtils.removeStick(event)
        // Reloads the detail into the same info object, which refreshes both the header and the
        // list.
        initData()
    }
}
