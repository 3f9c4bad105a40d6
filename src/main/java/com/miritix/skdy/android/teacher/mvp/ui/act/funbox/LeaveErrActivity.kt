/*
 * Shows a paged list of leave anomaly records and opens a detail screen when a row is tapped. The
 * first load, pull-to-refresh, load-more and a sticky LeaveErrEvent all call
 * pagePresenter.getList. The pager answers through refreshList, which passes the page and pageName
 * to listPresenter. listPresenter then reports back through refreshViewErr, refreshOnEnd, back or
 * err. Both presenters are lazy and are registered with this activity and its handler.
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

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.LeaveContract
import com.miritix.skdy.android.teacher.mvp.model.LeaveErrEvent
import com.miritix.skdy.android.teacher.mvp.model.LeaveModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.miritix.skdy.android.teacher.mvp.presenter.LeavePresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LeaveErrAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 请假异常记录列表
 */
class LeaveErrActivity : BaseActivity(), LeaveContract.View, PageContract.View {

    /**
     * Built in initView; refreshViewErr uses a safe call, so rows that arrive before it exists
     * only fill mList.
     */
    private var adapter: LeaveErrAdapter? = null

    private var refreshLayout: SmartRefreshLayout? = null

    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    /**
     * initView runs last so the first getList starts only after the refresh listeners, adapter and
     * layout manager are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    /**
     * Sent with every request in refreshList as the page identifier.
     */
    private var pageName = "/app/LeaveErrActivity"

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        // Load-more passes true and pull-down refresh passes false. The 8000 ms delayed finish
        // closes the indicator even if refreshOnEnd never comes; refreshOnEnd closes it sooner.
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(8000)
        }
    }

    private fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val mLayoutManager = LinearLayoutManager(this)
        adapter = LeaveErrAdapter(mList, this)
        // Tapped row's fields go to the detail screen; a null status is sent as -1.
        adapter?.setOnListener {
            Utils.start("/app/LeaveErrSonActivity").withString("backId", it.backId)
                .withString("orgCode", it.orgCode)
                .withString("childName", it.name)
                .withString("date", it.crtTime).withInt("status", it.status ?: -1)
                .navigation(this)
            Linfo("异常详情")
        }
        baseRy.layoutManager = mLayoutManager
        baseRy.adapter = adapter
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_leave_errs)
        // First load, with isAdd false.
        pagePresenter.getList(this, false)
    }

    /**
     * Hides ly1 and ly3; ly2, the image button and tv2 each close the screen.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val imageButton = findViewById<ImageButton>(R.id.btn_all_dynamic)
        imageButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        imageButton.setImageResource(R.mipmap.back)
        imageButton.setOnClickListener {
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_back)
        tv2.setOnClickListener {
            finish()
        }
    }

    /**
     * Given to the adapter in initView; it is only cleared and refilled, never reassigned.
     */
    private val mList = mutableListOf<LeaveSonModel>()

    override fun refreshView(list: MutableList<LeaveModel>) {
    }

    /**
     * Replaces every row on both refresh and load-more, so the screen shows exactly the list
     * passed in.
     */
    override fun refreshViewErr(list: MutableList<LeaveSonModel>) {
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Ends both indicators whatever isAdd is, since either may be running.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows a network-error toast, then calls pageBack the same way back does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * Created and registered on first use, which is the getList call at the end of initView.
     */
    private val pagePresenter by lazy {
        PagerPresenter().apply {
            register(this@LeaveErrActivity, handler)
        }
    }

    /**
     * Callback from the pager; hands the page and this screen's pageName to the leave presenter.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        listPresenter.refreshListErr(this, isAdd, pageName, pager)

    }

    private val listPresenter by lazy {
        LeavePresenter().apply {
            register(this@LeaveErrActivity, handler)
        }
    }

    /**
     * Registration lasts from onStart to onStop, so events are only handled while the screen is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * A sticky event still waiting is delivered right after register in onStart. It is removed
     * here so that the next onStart does not reload again for the same event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: LeaveErrEvent) {
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }

}
