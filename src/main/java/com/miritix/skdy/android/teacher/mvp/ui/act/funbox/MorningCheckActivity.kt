/*
 * Lists the morning check entries for one date and opens a per-child detail page when an entry is
 * tapped. Utils.inject fills date and status, and an empty date is replaced with today's date
 * formatted by TimeUtils. initViewChange builds the header from status: 1 shows only back
 * controls, and any other value also links to the error-record and history screens. initData
 * fetches MainApiService.todayCheck and refills mList in place on success. On error it closes the
 * screen. A sticky MCEvent received while the screen is started triggers the same fetch again.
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

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.MCEvent
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MCheckAdapter
import com.evdelia.utils.commons.logger.Linfo

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 晨检
 * status 1： 只显示返回； 其他：普通功能界面
 */
@Route(path = "/app/MorningCheckActivity")
class MorningCheckActivity : BaseActivity() {

    /**
     * onCreate calls initData before initView assigns this, so the success callback reaches it
     * only through a null-safe call.
     */
    private var adapter: MCheckAdapter? = null
    private var pageName = "/app/MorningCheckActivity"
    /**
     * Passed to the adapter in initView and refilled in place by initData, never reassigned.
     */
    private var mList: MutableList<MCInfo> = mutableListOf()

    /**
     * Set from the "date" extra by the injector; a missing extra leaves null, which onCreate
     * replaces.
     */
    @JvmField
    var date: String? = ""

    /**
     * Set from the "status" extra. -1 stays when the extra is absent, and any value other than 1
     * gives the full header.
     */
    @JvmField
    var status = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // Covers both null and "".
        if (date.isNullOrEmpty()) {
            date = TimeUtils.parseTime3(Date())
        }

        // Must follow Utils.inject, because initViewChange branches on status.
        initViewChange()
        initData()
        initView()
    }

    /**
     * 获取数据
     */
    private fun initData() {
        // Tag is pageName plus a number from 0 to 100 inclusive, e.g.
        // "/app/MorningCheckActivity57". If createNetWork returns null, no request is made.
        val rxHandler = getHandler().createNetWork("$pageName${(0..100).random()}")
        rxHandler?.let {
            rxHandler.setObservable(MainApiService.todayCheck(date ?: ""))
            rxHandler.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    rsps?.let {
                        // A null response or null data leaves the current rows as they are.
                        val list = it.data as MutableList<MCInfo>?
                        list?.let { it2 ->
                            mList.clear()
                            mList.addAll(it2)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                // This also runs for refetches triggered by MCEvent, so a failed refresh closes
                // the screen.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                    finish()
                }
            })
            rxHandler.start()
        }
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        val manager = LinearLayoutManager(this)
        val iv = findViewById<RecyclerView>(R.id.baseRy)
        adapter = MCheckAdapter(mList, this)
        adapter?.setOnListener {
            // Detail status is 2 when this screen has status 1, otherwise 1. A null mcStatus is
            // sent as -1.
            Utils.start("/app/MCSonActivity")
                .withString("childName", it.name)
                .withString("childId", it.childId)
                .withInt("status", if (status == 1) 2 else 1)
                .withString("morningCheckId", it.mcId)
                .withString("date", date)
                .withInt("mcStatus", it.mcStatus ?: -1)
                .navigation(this)
            Linfo("晨检详情")
        }
        iv.layoutManager = manager
        iv.adapter = adapter

        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_morning_check)
        // Shows the date that was requested, which is today when none was passed.
        findViewById<TextView>(R.id.desc).text = date
    }

    private fun initViewChange() {
        // Back-only mode: ly1 and ly3 are hidden and the ly2 slot's container, button and text all
        // finish.
        if (status == 1) {
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            val backButton = findViewById<ImageButton>(R.id.btn_all_dynamic)
            backButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            backButton.setImageResource(R.mipmap.back)
            backButton.setOnClickListener {
                finish()
            }
            val backText = findViewById<TextView>(R.id.tv2)
            backText.text = resources.getText(R.string.tv_back)
            backText.setOnClickListener {
                finish()
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                finish()
            }
        } else {
            // Full mode: ly1 is back, ly2 opens error records and ly3 opens history. In each slot,
            // the container, button and text do the same thing.
            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly1).visibility = View.VISIBLE
            val backButton = findViewById<ImageButton>(R.id.btn_grow_up)
            backButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            backButton.setImageResource(R.mipmap.back)
            backButton.setOnClickListener {
                finish()
            }
            val backText = findViewById<TextView>(R.id.tv1)
            backText.text = resources.getText(R.string.tv_back)
            backText.setOnClickListener {
                finish()
            }
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                finish()
            }
            val errButton = findViewById<ImageButton>(R.id.btn_all_dynamic)
            errButton.setImageResource(R.mipmap.app_err_record)
            errButton.setOnClickListener {
                Utils.start("/app/MCErrActivity").navigation(this)
            }
            val errText = findViewById<TextView>(R.id.tv2)
            errText.text = resources.getText(R.string.tv_mc_errs)
            errText.setOnClickListener {
                Utils.start("/app/MCErrActivity").navigation(this)
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                Utils.start("/app/MCErrActivity").navigation(this)
            }
            val hisButton = findViewById<ImageButton>(R.id.btn_function)
            hisButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            hisButton.setImageResource(R.mipmap.app_record)
            hisButton.setOnClickListener {
                Utils.start("/app/MCHisActivity").navigation(this)
            }
            val hisText = findViewById<TextView>(R.id.tv3)
            hisText.text = resources.getText(R.string.tv_m_check_his)
            hisText.setOnClickListener {
                Utils.start("/app/MCHisActivity").navigation(this)
            }
            findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                Utils.start("/app/MCHisActivity").navigation(this)
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_morning_check

    override fun onStart() {
        super.onStart()
        // Registering here means a sticky MCEvent posted while this screen was stopped is
        // delivered on return.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getMsgEvent(event: MCEvent) {
        // Removed so the event does not refetch again on every later onStart.
        BusUtils.removeStick(event)
        initData()
    }
}
