/*
 * Shows a paged list of leave records in a RecyclerView inside a SmartRefreshLayout, with a header
 * bar set up for going back or opening the error-record screen. PagerPresenter handles paging. It
 * calls back refreshList with a PostPagerBean, which is passed to LeavePresenter along with
 * pageName. Results come back through refreshView, and refreshOnEnd stops the spinners. A sticky
 * LeaveUpEvent from the bus reloads the first page, and the activity listens to the bus only
 * between onStart and onStop.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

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
import com.miritix.skdy.android.teacher.mvp.model.LeaveModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveUpEvent
import com.miritix.skdy.android.teacher.mvp.presenter.LeavePresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LeaveAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeaveActivity : BaseActivity(), LeaveContract.View, PageContract.View {

    private var pageName = "/app/LeaveActivity"
    /**
     * The adapter holds this same list instance, so updates must change it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    var mList: MutableList<LeaveModel> = mutableListOf()
    /**
     * Lazy, so the presenter is created and registered with handler on first use, which is the
     * initial getList call in initView.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().also {
            it.register(this, handler)
        }
    }
    private val listPresenter: LeaveContract.Presenter by lazy {
        LeavePresenter().also {
            it.register(this, handler)
        }
    }
    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: LeaveAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view lookups below need the layout from getLayoutResource to be in place once
        // super.onCreate returns.
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        // Runs after initData, so refreshLayout is already assigned when initView asks for the
        // first page and refreshOnEnd can reach it.
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // true asks for the next page to be added, while false in onRefresh reloads from
                // the start.
                pagePresenter.getList(this@LeaveActivity, true)
                // The 8000 ms delayed finish acts as a fallback that stops the spinner if
                // refreshOnEnd is never called; refreshOnEnd ends it earlier.
                refreshLayout.finishLoadMore(8000)
            }
        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pagePresenter.getList(this@LeaveActivity, false)
                refreshLayout.finishRefresh(8000)
            }
        })
    }

    /**
     * Adapts the shared header layout: ly3 is hidden, ly1, btn_grow_up and tv1 all close the
     * screen, and btn_all_dynamic, tv2 and ly2 all open LeaveErrActivity.
     */
    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = this.resources.getString(R.string.tv_leave_note)
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        findViewById<TextView>(R.id.tv1).apply {
            setText(resources.getText(R.string.tv_back))
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            setImageResource(R.mipmap.app_err_record)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Utils.start("/app/LeaveErrActivity").navigation(this@LeaveActivity)
                }
            })
        }
        findViewById<TextView>(R.id.tv2).apply {
            setText(resources.getText(R.string.tv_leave_errs))
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Utils.start("/app/LeaveErrActivity").navigation(this@LeaveActivity)
                }
            })
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Utils.start("/app/LeaveErrActivity").navigation(this@LeaveActivity)
            }
        })
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).apply {
            layoutManager = LinearLayoutManager(this@LeaveActivity)
            this@LeaveActivity.adapter = LeaveAdapter(mList).also {
                it.setOnListener {
                    // Status 2 and 3 both open LeaveErrSonActivity with the same extras. A null or
                    // any other status goes to LeaveSonActivity, which is keyed by leaveUserId and
                    // childId.
                    if (it.status != null && it.status == 2) {
                        Utils.start("/app/LeaveErrSonActivity").withString(
                            "backId",
                            it.backId
                        )
                            .withString("orgCode", it.orgCode)
                            .withString("childName", it.name)
                            .withString("date", it.crtTime)
                            .withInt("status", it.backStatus ?: -1)
                            .navigation(this@LeaveActivity)
                        Linfo("")
                    } else if (it.status != null && it.status == 3) {
                        Utils.start("/app/LeaveErrSonActivity").withString(
                            "backId",
                            it.backId
                        )
                            .withString("orgCode", it.orgCode)
                            .withString("childName", it.name)
                            .withString("date", it.crtTime)
                            .withInt("status", it.backStatus ?: -1)
                            .navigation(this@LeaveActivity)
                        Linfo("")
                    } else {
                        Utils.start("/app/LeaveSonActivity")
                            .withString("leaveUserId", it.leaveUserId)
                            .withString("childId", it.childId)
                            .navigation(this@LeaveActivity)
                        Linfo("")
                    }
                }
            }
            adapter = this@LeaveActivity.adapter
        }
        pagePresenter.getList(this, false)
    }

    /**
     * The whole visible list is replaced by the given list on both refresh and load-more, then the
     * adapter is told that all rows changed.
     */
    override fun refreshView(list: MutableList<LeaveModel>) {
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun refreshViewErr(list: MutableList<LeaveSonModel>) {

    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Stops both the load-more and the refresh indicators whatever isAdd is, since either
        // gesture may have started the request.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows an error toast, then lets the pager undo its page step so the same page can be
     * requested again.
     */
    override fun err() {
        Terror(this, "网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * Called back by PagerPresenter once it has built the pager state. pageName is passed along
     * with it, and the actual fetch is left to LeavePresenter.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        listPresenter.refreshList(this, isAdd, pageName, pager)
    }

    /**
     * Sticky delivery means an event posted while this screen was stopped is still handled when it
     * registers again in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList(event: LeaveUpEvent) {
        // The event is removed before reloading. Because registration happens on every onStart, a
        // sticky event left in place would trigger the reload again each time the screen returns.
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so bus events only reach the activity while it is
        // started.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
}
