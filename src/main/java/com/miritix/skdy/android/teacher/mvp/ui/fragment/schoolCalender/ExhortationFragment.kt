/*
 * Shows today's exhortation entries: a title with a total count above a list backed by
 * ExhortationIndexAdapter. The fragment owns one DayExModel that the adapter reads. Each presenter
 * response is merged into that model, and the title is recomputed from it. Here initData is called
 * before initView, so the callback relies on safe calls in case the adapter is not yet set. A
 * sticky MsgEvent received while started repeats the load.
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
import com.miritix.skdy.android.teacher.mvp.model.DayExModel
import com.miritix.skdy.android.teacher.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ExhortationIndexAdapter
import com.evdelia.utils.commons.utils.BeanUtils

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExhortationFragment : BaseFragment(), CalendarContract.View {
    /**
     * Created lazily on first use and registered with this view and the handler inherited from
     * BaseFragment.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().apply {
            register(this@ExhortationFragment, handler)
        }
    }

    /**
     * Shared with the adapter created in initView, so merging results into it changes what the
     * list shows.
     */
    var dayExModel = DayExModel()

    /**
     * Stays null until initView runs.
     */
    private var adapter: ExhortationIndexAdapter? = null

    companion object {
        fun newInstance(): ExhortationFragment {
            return ExhortationFragment()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_tv_recycle1, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initData()

        initView()
    }

    private fun initData() {
        presenter.todayList(this, "/app/MainActivity", TimeUtils.parseTime3(date = Date()), ({
            BeanUtils.mergeObject(dayExModel, it)
            view?.findViewById<TextView>(R.id.tv_name)?.apply {
                // The total is the sum of all seven type lists; for example, sizes 2, 0, 1, 0, 0,
                // 0 and 3 show "6".
                this.text = String.format(resources.getString(R.string.stv_ex_title), (dayExModel.type1.size
                        + dayExModel.type2.size
                        + dayExModel.type3.size
                        + dayExModel.type4.size
                        + dayExModel.type5.size
                        + dayExModel.type6.size
                        + dayExModel.typeOther.size).toString())
            }
            // Does nothing if the adapter has not been created yet, because of the safe call.
            adapter?.notifyDataSetChanged()
        }))
    }

    private fun initView() {
        view?.findViewById<TextView>(R.id.tv_name)?.apply {
            // Shows a count of zero until a response has been merged.
            this.text = String.format(resources.getString(R.string.stv_ex_title), "0")
        }
        var recycleView = view?.findViewById<RecyclerView>(R.id.baseRy)

        var linearLayoutManager = LinearLayoutManager(context)
        recycleView?.layoutManager = linearLayoutManager

        adapter = ExhortationIndexAdapter(dayExModel, activity?.applicationContext!!)

        recycleView?.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any sticky MsgEvent posted while the fragment was
        // stopped.
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: MsgEvent) {
        // Removes the sticky event so a later onStart does not deliver it again and trigger a
        // second reload.
        BusUtils.removeStick(event)
        initData()
    }

    override fun onError() {

    }
}
