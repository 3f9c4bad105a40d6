/*
 * Shows a paged list of morning-check anomalies and opens a detail screen when a row is tapped.
 * The first load, refresh and load-more gestures and a sticky MCErrEvent all call
 * pagePresenter.getList. The page data that comes back reaches refreshList, which passes it with
 * pageName to MCPresenter. Results return through refreshViewErr, refreshOnEnd, back or err. Both
 * presenters are lazy and are registered with this activity and its handler.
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
import com.miritix.skdy.android.teacher.mvp.contract.MCContract
import com.miritix.skdy.android.teacher.mvp.model.MCErrEvent
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.miritix.skdy.android.teacher.mvp.presenter.MCPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MCheckErrAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 晨检异常列表列表界面
 */
class MCErrActivity : BaseActivity(), MCContract.View, PageContract.View {

    /**
     * Set in initView; refreshViewErr uses a safe call, so data that arrives earlier only fills
     * mList.
     */
    private var adapter: MCheckErrAdapter? = null

    private var refreshLayout: SmartRefreshLayout? = null

    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    /**
     * initViewChange and initData come before initView, whose getList starts the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    /**
     * Passed to refreshListErr on every request.
     */
    private var pageName = "/app/MCErrActivity"

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        // true asks for the next page and false reloads. The 8000 ms delay is a fallback that ends
        // the spinner if no reply calls refreshOnEnd.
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
        adapter = MCheckErrAdapter(mList, this)
        // Row fields are sent as route extras; a missing status becomes -1.
        adapter?.setOnListener {
            Utils.start("/app/MCErrSonActivity").withString("backId", it.backId)
                .withString("orgCode", it.orgCode)
                .withString("childName", it.name)
                .withString("date", it.crtTime).withInt("status", it.status ?: -1)
                .navigation(this)
            Linfo("晨检详情")
        }
        baseRy.layoutManager = mLayoutManager
        baseRy.adapter = adapter
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_mc_errs)
        // Initial non-append load.
        pagePresenter.getList(this, false)
    }

    /**
     * Hides ly1 and ly3; ly2, the back image button and tv2 all close the activity.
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
     * Backing list for the adapter; only cleared and refilled, never reassigned.
     */
    private val mList = mutableListOf<MCInfo>()

    override fun refreshView(list: MutableList<String>) {
    }

    /**
     * Full replacement whether the call came from refresh or load-more.
     */
    override fun refreshViewErr(list: MutableList<MCInfo>) {
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stops both refresh and load-more animations without checking isAdd.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Error toast, then the same pageBack call that back makes.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * Instantiated and registered with handler the first time getList is called.
     */
    private val pagePresenter by lazy {
        PagerPresenter().apply {
            register(this@MCErrActivity, handler)
        }
    }

    /**
     * Pager callback that forwards isAdd, pageName and the page to MCPresenter.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        listPresenter.refreshListErr(this, isAdd, pageName, pager)

    }

    private val listPresenter by lazy {
        MCPresenter().apply {
            register(this@MCErrActivity, handler)
        }
    }

    /**
     * Paired with onStop, so events are only received while the activity is started.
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
     * A pending sticky event arrives when BusUtils.register runs in onStart. It is cleared first
     * so that later starts do not trigger the reload again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: MCErrEvent) {
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }

}
