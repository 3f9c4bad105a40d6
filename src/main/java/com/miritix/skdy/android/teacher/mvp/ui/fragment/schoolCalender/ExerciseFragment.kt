/*
 * Shows up to two exercise entries from the presenter's active query, each as its own
 * ExerciseImgAdapter inside a vlayout DelegateAdapter. A tips view stands in for the list when the
 * result is empty or the presenter reports an error. initView must run before initData, because
 * the callback uses the delegate adapter, the list and the tips view that initView looks up. A
 * sticky MsgEvent received while the fragment is started clears the list and loads it again.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.CalendarContract
import com.miritix.skdy.android.teacher.mvp.model.ExercistModel
import com.miritix.skdy.android.teacher.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ExerciseImgAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExerciseFragment : BaseFragment(), CalendarContract.View {
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().apply {
            register(this@ExerciseFragment, handler)
        }
    }
    /**
     * Shown instead of the list when there is nothing to display or the request fails.
     */
    private var tips: LinearLayout? = null
    private var baseRy: RecyclerView? = null
    /**
     * Holds one sub-adapter per displayed item and is cleared before each reload, so entries from
     * a previous load are not kept.
     */
    private var mainAdapter: DelegateAdapter? = null


    companion object {
        fun newInstance(): ExerciseFragment {
            return ExerciseFragment()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.public_base_ry1, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()


        initData()
    }

    private fun initData() {
        // The same paging bean is sent on every load, so a reload always requests the same page.
        var postBean = PostPagerBean(3, 1)
        //加载第一张
        presenter.active(this, "/app/MainActivity", postBean, ({ it: List<ExercistModel> ->

            mainAdapter?.clear()
            // Only the first two items are used: a result of 5 adds two sub-adapters, and a result
            // of 1 adds one.
            if (it.isNotEmpty()) {
                tips?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                // Each sub-adapter gets the list's current height, or 0 if the RecyclerView is
                // missing or has not been measured yet.
                mainAdapter?.addAdapter(ExerciseImgAdapter(it[0], this, baseRy?.height ?: 0))
                //加载第二张
                if (it.size > 1) {
                    mainAdapter?.addAdapter(ExerciseImgAdapter(it[1], this, baseRy?.height ?: 0))
                }
                mainAdapter?.notifyDataSetChanged()

            } else {

                tips?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
            }
        }))
    }

    private fun initView() {
        // Stays null if the fragment has no activity, and the same value is passed to both the
        // DelegateAdapter and the RecyclerView.
        val virtualLayoutManager = activity?.let { VirtualLayoutManager(it) }
        tips = view?.findViewById(R.id.tips)
        baseRy = view?.findViewById(R.id.baseRy)

        //绑定代理
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)

        baseRy?.layoutManager = virtualLayoutManager
        baseRy?.adapter = mainAdapter
    }

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: MsgEvent) {
        BusUtils.removeStick(event)
        // Reloading clears the old sub-adapters first, so repeated events replace the content
        // instead of adding to it.
        initData()
    }

    override fun onError() {
        // An error is shown the same way as an empty result.
        tips?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
    }
}
