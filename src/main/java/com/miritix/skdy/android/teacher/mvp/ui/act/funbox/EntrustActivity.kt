/*
 * Shows a list of entrust records grouped into three sections by status. On creation it configures
 * the title bar, wires pull-to-refresh and load-more to the page presenter, and sets up a
 * DelegateAdapter that stacks a title adapter and an EntrustAdapter for each non-empty group.
 * Results arrive in refreshView, which sorts the records into the three lists and rebuilds the
 * adapter stack. Paging data passed to refreshList goes to the list presenter under pageName. A
 * sticky EventBus event, delivered only between onStart and onStop, reloads the first page.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.EntrustContract
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.miritix.skdy.android.teacher.mvp.model.EntrustREvent
import com.miritix.skdy.android.teacher.mvp.presenter.EntrustPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.EntrustAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.IndexTitleAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EntrustActivity : BaseActivity(), EntrustContract.View, PageContract.View {
    override fun getLayoutResource() = R.layout.public_base_ry5

    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Identifies this page to the list presenter in every refreshList call.
     */
    private var pageName = "/app/EntrustActivity"
    private var mainAdapter: DelegateAdapter? = null

    private var newAdapter: EntrustAdapter? = null
    /**
     * The three lists are cleared and refilled in place, never reassigned, so each stays the same
     * instance its adapter was built with.
     */
    var newList: MutableList<EntrustModel> = ArrayList()

    private var nowAdapter: EntrustAdapter? = null
    var nowList: MutableList<EntrustModel> = ArrayList()

    private var hisAdapter: EntrustAdapter? = null
    var hisList: MutableList<EntrustModel> = ArrayList()

    /**
     * 页面创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView ends by requesting the first page, so it runs last, after the title bar and
        // refresh listeners are in place.
        initViewChange()
        initData()
        initView()
    }


    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        // Load-more passes true to getList and pull-to-refresh passes false, which separates
        // appending from reloading.
        refreshLayout?.setOnLoadMoreListener { layout ->
            getPagePresenter().getList(this, true)
            // Closes the footer after at most 8 * 1000 = 8000 ms, so the spinner stops even if
            // refreshOnEnd is never called.
            layout.finishLoadMore(8 * 1000)
        }
        refreshLayout?.setOnRefreshListener { layout ->
            getPagePresenter().getList(this, false)
            layout.finishRefresh(8 * 1000)
        }
    }


    private fun initView() {
        val layoutManager = VirtualLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(layoutManager, false)
        newAdapter = EntrustAdapter(newList, this)
        nowAdapter = EntrustAdapter(nowList, this)
        hisAdapter = EntrustAdapter(hisList, this)
        newAdapter?.setOnListener { _, pageType, entrustId ->
            Utils.start("/app/EntrustSonActivity")
                .withInt("pageType", pageType)
                .withString("entrustId", entrustId)
                .navigation(this)
            Linfo("跳转")
        }
        nowAdapter?.setOnListener { _, pageType, entrustId ->
            Utils.start("/app/EntrustSonActivity")
                .withString("entrustId", entrustId)
                .withInt("pageType", pageType)
                .navigation(this)
            Linfo("跳转")
        }
        hisAdapter?.setOnListener { _, pageType, entrustId ->
            Utils.start("/app/EntrustSonActivity")
                .withString("entrustId", entrustId)
                .withInt("pageType", pageType)
                .navigation(this)
            Linfo("跳转")
        }
        // At this point all three lists are still empty, so no sections are added; sections appear
        // once refreshView fills the lists.
        changeAdapter()
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_exhortation)
        getPagePresenter().getList(this, false)
    }

    /**
     * 设置适配器
     */
    private fun changeAdapter() {
        // Sections are always appended in the order new, current, history. A group with no records
        // adds neither its title nor its list. For example, 2 new, 0 current and 1 history records
        // give title, new list, title, history list.
        if (newList.size > 0) {
            mainAdapter?.addAdapter(
                IndexTitleAdapter(resources.getString(R.string.tv_new_entrust), null)
            )
            mainAdapter?.addAdapter(newAdapter)
        }
        if (nowList.size > 0) {
            mainAdapter?.addAdapter(
                IndexTitleAdapter(resources.getString(R.string.tv_now_entrust), null)
            )
            mainAdapter?.addAdapter(nowAdapter)
        }
        if (hisList.size > 0) {
            mainAdapter?.addAdapter(
                IndexTitleAdapter(resources.getString(R.string.tv_his_entrust), null)
            )
            mainAdapter?.addAdapter(hisAdapter)
        }
    }


    /**
     * 设置标题栏
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).background =
            ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        findViewById<ImageButton>(R.id.btn_all_dynamic).setImageResource(R.mipmap.back)
        findViewById<ImageButton>(R.id.btn_all_dynamic).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv2).text = resources.getText(R.string.tv_back)
        findViewById<TextView>(R.id.tv2).setOnClickListener { finish() }
    }

    /**
     * 功    能：展示列表
     */
    override fun refreshView(list: MutableList<EntrustModel>) {
        // Removing the old adapters first keeps changeAdapter from stacking duplicate sections on
        // each refresh.
        mainAdapter?.clear()
        newList.clear()
        nowList.clear()
        hisList.clear()
        list.forEach {
            // Status 0 goes to new, 1 goes to current, and 2 or 3 go to history. Any other status
            // is dropped. For example, statuses [0, 3, 5, 1] give one record in each group, and
            // the record with status 5 is not shown.
            when (it.status) {
                0 -> {
                    newList.add(it)
                }
                1 -> {
                    nowList.add(it)
                }
                2, 3 -> {
                    hisList.add(it)
                }
            }
        }
        changeAdapter()
        mainAdapter?.notifyDataSetChanged()
    }

    /**
     * 刷新结束
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        // Both the footer and the header are closed whatever isAdd is, because only one of them is
        // active at a time.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        getPagePresenter().pageBack()
    }

    /**
     * A network failure shows a toast and then goes through the same pageBack path as back().
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        getPagePresenter().pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        getListPresenter().refreshList(this, isAdd, pageName, pager)
    }


    /**
     * Because the subscription is sticky, an event posted while the page was stopped is delivered
     * as soon as onStart registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getLeaveEvent(event: EntrustREvent) {
        // Removing the sticky event stops it from being delivered again, and the list reloaded
        // again, on every later onStart.
        BusUtils.removeStick(event)
        getPagePresenter().getList(this, false)
    }
//==============================================================START=框架搭建============================================================================

    //****EventBus注册****
    override fun onStop() {
        super.onStop()
        // Unregistering in onStop pairs with registering in onStart, so events are handled only
        // while the page is visible.
        BusUtils.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

//****分页注册****

    /**
     * 功    能：单项注册PagePresenter
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        // The presenter is created and registered with this activity and handler on the first
        // getPagePresenter call, which is the first getList in initView.
        PagerPresenter().apply { register(this@EntrustActivity, handler) }
    }

    /**
     * 功    能：列表交互
     */
    private val listPresenter: EntrustContract.Presenter by lazy {
        // This presenter is built only when refreshList first calls getListPresenter.
        EntrustPresenter().apply { register(this@EntrustActivity, handler) }
    }

    // JVM name apart from the delegated property's own private getter.
    @JvmName("pagePresenterOf")
    private fun getPagePresenter(): PageContract.Presenter {
        return pagePresenter
    }

    /**
     * This getter has the same JVM-name reason as the one above.
     */
    @JvmName("listPresenterOf")
    private fun getListPresenter(): EntrustContract.Presenter {
        return listPresenter
    }
//==============================================================END=框架搭建============================================================================
}
