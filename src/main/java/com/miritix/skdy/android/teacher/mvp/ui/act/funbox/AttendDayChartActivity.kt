/*
 * Lists the attendance history for one keyValue. onCreate reads keyValue from the intent, hides
 * parts of the title bar and wires it for back navigation, starts an attendHistory request, and
 * binds a RecyclerView to mList. mList is the one list instance the adapter reads. The success
 * callback clears and refills it in place and then notifies the adapter, so replacing the list
 * object would leave the adapter showing stale data.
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
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.AttendanceInfo
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AttendDayAdapter

class AttendDayChartActivity : BaseActivity() {
    /**
     * This stays null until initView runs after initData, so the callback uses a safe call.
     */
    private var adapter: AttendDayAdapter? = null
    /**
     * This list is shared by reference with AttendDayAdapter. It is only ever mutated in place.
     */
    private var mList = mutableListOf<AttendanceInfo>()
    private var pageName = "/app/AttendDayChartActivity"
    /**
     * This is filled from the "keyValue" extra. It serves as both the attendHistory argument and
     * the value in the title.
     */
    @JvmField
    var keyValue: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initData and initView, because both read keyValue.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        // Random suffix gives each request its own network tag
        val netWorkContext = handler.createNetWork(pageName + (0..100).random())
        // When createNetWork returns null, nothing is fetched and the list stays empty.
        if (netWorkContext != null) {
            netWorkContext.setObservable(MainApiService.attendHistory(keyValue))
            netWorkContext.setDisposable(object : BaseCallSubscriber<List<AttendanceInfo>?>() {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On failure mList keeps its previous contents and only an error message is
                    // shown.
                    showErr(getString(R.string.err_msg))
                }

                override fun onSuccess(rsps: BaseRsps<List<AttendanceInfo>?>?) {
                    // Null data leaves mList untouched, while an empty list clears it. For
                    // example, a response of 3 items replaces all earlier entries, so mList ends
                    // up holding exactly those 3.
                    rsps?.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
            netWorkContext.start()
        }
    }

    private fun initView() {
        // keyValue is substituted into the stv_attend_his format string to build the title.
        findViewById<TextView>(R.id.title).text = String.format(resources.getString(R.string.stv_attend_his), keyValue)
        val mLayoutManager = LinearLayoutManager(this)
        val mRecyclerView = findViewById<RecyclerView>(R.id.baseRy)
        // The adapter is built on mList itself, so later in-place edits become visible after
        // notifyDataSetChanged.
        adapter = AttendDayAdapter(mList, this)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = adapter
    }

    /**
     * Hides ly1 and ly3 and styles btn_all_dynamic as a back button. btn_all_dynamic, tv2 and ly2
     * each call finish to close the screen.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        val btnBack = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnBack.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        btnBack.setImageResource(R.mipmap.back)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val tvInit = findViewById<TextView>(R.id.tv2)
        tvInit.text = resources.getText(R.string.tv_back)
        tvInit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val btnInit = findViewById<LinearLayout>(R.id.ly2)
        btnInit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }
}
