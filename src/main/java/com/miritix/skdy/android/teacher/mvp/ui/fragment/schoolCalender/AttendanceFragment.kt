/*
 * Shows an attendance summary for today: a title with two counts above a vertical list driven by
 * AttendanceAdapter. initView creates the adapter around the fragment's single AttendanceModel
 * instance. initData asks the presenter for today's history and merges the result into that same
 * instance, so the adapter only needs a refresh. A sticky MsgEvent received while the fragment is
 * started triggers the same reload.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.CalendarContract
import com.miritix.skdy.android.teacher.mvp.model.AttendanceModel
import com.miritix.skdy.android.teacher.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AttendanceAdapter
import com.evdelia.utils.commons.utils.BeanUtils

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AttendanceFragment : BaseFragment(), CalendarContract.View {
    /**
     * Created lazily on first use in initData and registered with this view and the handler
     * inherited from BaseFragment.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().apply {
            register(this@AttendanceFragment, handler)
        }
    }

    /**
     * The adapter holds this instance, so results are merged into it rather than assigned to a new
     * object.
     */
    private var model = AttendanceModel()

    private var adapter: AttendanceAdapter? = null

    companion object {
        fun newInstance(): AttendanceFragment {
            return AttendanceFragment()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_tv_recycle1, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        initData()
    }

    /**
     * Runs before initData so the adapter exists when the presenter callback calls
     * notifyDataSetChanged.
     */
    private fun initView() {
        view?.findViewById<TextView>(R.id.tv_name)?.apply {
            // Shows zero counts until the first response arrives.
            this.text = String.format(resources.getString(R.string.stv_attendance_title), "0", "0")
        }
        val recycleView = view?.findViewById<RecyclerView>(R.id.baseRy)

        val linearLayoutManager = LinearLayoutManager(context)

        recycleView?.layoutManager = linearLayoutManager

        adapter = AttendanceAdapter(model)

        recycleView?.adapter = adapter
    }

    private fun initData() {
        // The date argument is today's date as formatted by TimeUtils.parseTime3.
        presenter.attendGHistory(this, "/app/MainActivity", TimeUtils.parseTime3(date = Date()), ({
            BeanUtils.mergeObject(model, it)
            view?.findViewById<TextView>(R.id.tv_name)?.apply {
                // The first count is bj plus sj and the second is zc; for example, 2 bj, 1 sj and
                // 30 zc show "3" and "30".
                this.text = String.format(resources.getString(R.string.stv_attendance_title), (it.bj.size + it.sj.size).toString(), it.zc.size.toString())
            }
            adapter?.notifyDataSetChanged()
        }))
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any sticky MsgEvent posted while the fragment was
        // stopped, and unregistering in onStop pairs with it.
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: MsgEvent) {
        // Removes the sticky event so the next registration in onStart does not deliver it again
        // and reload twice.
        BusUtils.removeStick(event)
        initData()
    }

    override fun onError() {

    }
}
