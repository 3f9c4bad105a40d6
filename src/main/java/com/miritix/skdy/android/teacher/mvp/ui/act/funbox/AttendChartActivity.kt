/*
 * Shows monthly attendance in a list, switching between two attendance endpoints and stepping back
 * and forth by month. Every load goes through initData, which merges the response into the single
 * AttendPartInfo model shared with AttendanceChartAdapter and then refreshes the list. status
 * holds the endpoint the toggle controls will request next, and lastStatus holds the one last
 * shown. The month arrows change year and month first and then re-request lastStatus; if that
 * request fails, the change is undone. Tapping a list item opens the child or day chart by route,
 * passing the tapped value.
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
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.AttendPartInfo
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AttendanceChartAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.utils.BeanUtils
import java.util.Date

class AttendChartActivity : BaseActivity() {

    private var adapter: AttendanceChartAdapter? = null
    private var tv2: TextView? = null
    private var pageName = "/app/AttendanceActivity"
    private var model = AttendPartInfo()
    private var year = TimeUtils.parseTime73(Date())
    private var month = TimeUtils.parseTime74(Date())
    /**
     * After the first successful toggle load this is always the opposite of lastStatus, because
     * only toggle loads change either field.
     */
    private var status = 1 // 1 或 2，决定请求哪个考勤接口
    /**
     * Month navigation reloads this type, so the current chart kind is kept while paging months.
     */
    private var lastStatus = 1 // 记录lastStatus


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // Runs first so that tv2 is already bound when the first response updates its label.
        initViewChange()
        initData(status)
        initView()

    }

    /**
     * type picks the endpoint (1 or 2). flag true marks a month change, and tag records which
     * arrow moved the month (1 for left, 2 for right) so that onError can reverse it.
     */
    private fun initData(type: Int, flag: Boolean = false,tag: Int = 1) {
        getHandler().createNetWork(pageName + (0..100).random())?.also {
            when(type) {
                // The period is sent as year-month with no zero padding, so month 3 of year Y is
                // sent as Y-3.
                1 -> { it.setObservable(MainApiService.attendInfoc("$year-$month")) }
                2 -> it.setObservable(MainApiService.attendInfod("$year-$month"))
                else -> return@also
            }
            it.setDisposable(object : BaseCallSubscriber<AttendPartInfo>() {
                override fun onSuccess(rsps: BaseRsps<AttendPartInfo>?) {
                    rsps?.data?.let {
                        // Merges into model in place. The adapter holds this same instance, so a
                        // notify is enough and no new adapter is needed.
                        BeanUtils.mergeObject(model, it)
                        if (!flag) {
                            lastStatus = status
                            // On a toggle load, the type just loaded becomes lastStatus and status
                            // flips. For example, loading 2 sets lastStatus to 2 and status to 1,
                            // and tv2 then shows the change-child label.
                            status = if (status == 1) 2 else 1
                            tv2?.setText(if (status == 1) getString(R.string.tv_change_child) else getString(R.string.tv_day_chart))
                        } else {
                            // On a month load only the displayed period changes; status and
                            // lastStatus are left as they were.
                            findViewById<TextView>(R.id.tv_result).setText("$year-$month")
                        }
                        adapter?.notifyDataSetChanged()

                    }
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // 切换月份失败时撤回月份
                    if (flag) {
                        if (tag == 1) {
                            if (month + 1 > 12) {
                                month = 1; year = year + 1
                            } else {
                                month = month + 1
                            }
                        }else {
                            if (month - 1 == 0) {
                                month = 12; year = year - 1
                            } else {
                                month = month - 1
                            }
                        }
                    }
                    showErr(getString(R.string.err_msg))
                }
            })
        }?.start()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_class_chart)
        findViewById<TextView>(R.id.tv_result).setText("$year-$month")
        val ry = findViewById<RecyclerView>(R.id.baseRy)
        val manager = LinearLayoutManager(this)
        adapter = AttendanceChartAdapter(model, this).apply {
            // The childId key opens the child chart with the value and the current period; the
            // date key opens the day chart with the value; any other key only logs.
            setOnListener { key, value -> when(key) {
                "childId" -> {Utils.start("/app/AttendChildChartActivity").withString("keyValue",value).withString("month","$year-$month").navigation(this@AttendChartActivity)}
                "date" -> { Utils.start("/app/AttendDayChartActivity").withString("keyValue",value).navigation(this@AttendChartActivity)}
            }
            Linfo("")}}
        ry.layoutManager = manager
        ry.adapter = adapter

        findViewById<ImageButton>(R.id.left_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The month moves before the request, with 1 wrapping to 12 of the previous year.
                // Tag 1 tells onError to step forward again if the load fails.
                if (month - 1 == 0) {
                    month = 12; year = year - 1
                } else {
                    month = month - 1
                }
                initData(lastStatus, true, 1)
            }
        })

        findViewById<ImageButton>(R.id.right_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (month + 1 > 12) {
                    month = 1; year = year + 1
                } else {
                    month = month + 1
                }
                // Tag 2 tells onError to step back one month if this load fails; 12 has already
                // wrapped to 1 of the next year above.
                initData(lastStatus, true,2)
            }
        })
    }

    private fun initViewChange() {
        tv2 = findViewById<TextView>(R.id.tv2)
        findViewById<LinearLayout>(R.id.ly3).setVisibility(View.GONE)
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.btn_bg1,
                    null
                )
            );setImageResource(R.mipmap.back); setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.tv1).apply { setText(resources.getText(R.string.tv_back));setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        }) }

        findViewById<LinearLayout>(R.id.ly1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            setImageResource(R.mipmap.change_data); setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Requests the other endpoint. tv2 and ly2 below trigger the same toggle.
                    initData(status)
                }
            })
        }

        tv2?.apply { setText(resources.getText(R.string.tv_day_chart));setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initData(status)
            }
        }) }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initData(status)
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_attend_chart
    }

}
