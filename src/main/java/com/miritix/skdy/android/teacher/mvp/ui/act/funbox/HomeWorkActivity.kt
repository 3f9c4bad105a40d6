/*
 * Shows the homework list in two stacked sections, current and history, inside one RecyclerView
 * driven by a VirtualLayoutManager and a DelegateAdapter. Requests start at the pager presenter,
 * through the first load, pull-to-refresh, load-more or a HomeworkUpEvent. Pages come back through
 * refreshList, which hands them to the list presenter, and items arrive in refreshView.
 * refreshView refills nowList and hisList in place and rebuilds the adapter stack each time, so
 * both HomeWorkAdapter instances keep working on the same list objects. Bus events are received
 * only between onStart and onStop.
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
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.HomeWorkContract
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.miritix.skdy.android.teacher.mvp.model.HomeworkEvent
import com.miritix.skdy.android.teacher.mvp.model.HomeworkUpEvent
import com.miritix.skdy.android.teacher.mvp.presenter.HomeWorkPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.HomeWorkAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.IndexTitleAdapter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
  @Description: 作业列表页面
*/
class HomeWorkActivity : BaseActivity(), HomeWorkContract.View, PageContract.View {

    //三个适配器
    private var mainAdapter: DelegateAdapter? = null
    /**
     * nowAdapter is built on nowList with mode 1 and hisAdapter on hisList with mode 2; these list
     * fields are never reassigned, only cleared and refilled.
     */
    private var nowAdapter: HomeWorkAdapter? = null
    private var hisAdapter: HomeWorkAdapter? = null

    //下拉框
    private var refreshLayout: SmartRefreshLayout? = null

    //页面标识
    private var pageName = "/app/HomeWorkActivity"

    /**
     * Holds items with status 1 that pass the end-time check in refreshView; every other item goes
     * to hisList.
     */
    private var nowList: MutableList<HomeWorkModel> = ArrayList()
    private var hisList: MutableList<HomeWorkModel> = ArrayList()

    //    presenter:
    private val pagePresenter: PageContract.Presenter by lazy {
        // Lazy, so the presenter is created and registered with this view and handler on its first
        // use, normally the first request made in initView.
        PagerPresenter().apply {
            register(this@HomeWorkActivity, handler)
        }
    }

    /**
     * Created on the first refreshList call.
     */
    private val listPresenter: HomeWorkContract.Presenter by lazy {
        HomeWorkPresenter().apply {
            register(this@HomeWorkActivity, handler)
        }
    }

    //    layout
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this@HomeWorkActivity)

        initViewChange()

        initData()

        // Runs last because it sends the first request, so the adapters already exist when
        // refreshView is called.
        initView()
    }

    private fun initData() {
        //获取下拉框
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.run {
            //上拉加载
            setOnLoadMoreListener {
                // Passes true for load-more and false for pull-to-refresh.
                pagePresenter.getList(this@HomeWorkActivity, true)
                // The 8000 ms delay only closes the footer if refreshOnEnd has not already closed
                // it.
                it.finishLoadMore(8000)
            }
            //下拉刷新
            setOnRefreshListener {
                pagePresenter.getList(this@HomeWorkActivity, false)
                it.finishRefresh(8000)
            }
        }
    }

    private fun initView() {

        val viewLayoutManager = VirtualLayoutManager(this)
        val ry = findViewById<RecyclerView>(R.id.baseRy)

        mainAdapter = DelegateAdapter(viewLayoutManager, false)
        nowAdapter = HomeWorkAdapter(nowList, 1, this@HomeWorkActivity)
        hisAdapter = HomeWorkAdapter(hisList, 2, this@HomeWorkActivity)

        // Null status and type are sent as -1 and a null id as an empty string. The item is also
        // posted sticky, so the opened page can still receive it after registering later.
        nowAdapter?.setOnListener { view, position, data ->
            Utils.start("/app/HomeWorkSonActivity")
                .withInt("pageType", data.status ?: -1)
                .withInt("type", data.type ?: -1)
                .withString("homeworkId", data.homeworkId ?: "")
                .navigation(this@HomeWorkActivity)

            BusUtils.postSticky(HomeworkEvent(data))

        }

        // Behaves the same as the current-section tap handler, for history items.
        hisAdapter?.setOnListener { view, position, data ->
            Utils.start("/app/HomeWorkSonActivity")
                .withInt("pageType", data.status ?: -1)
                .withInt("type", data.type ?: -1)
                .withString("homeworkId", data.homeworkId ?: "")
                .navigation(this@HomeWorkActivity)
            BusUtils.postSticky(HomeworkEvent(data))

        }

        // hisList is still empty here, so only the current title and adapter are added.
        changeAdapter()

        ry.layoutManager = viewLayoutManager
        ry.adapter = mainAdapter
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_home_school)

        //开启请求
        pagePresenter.getList(this@HomeWorkActivity, false)
    }

    /**
     * 重设立两个适配器
     */
    private fun changeAdapter() {
        // Only appends adapters, so mainAdapter must be cleared before a rebuild, as refreshView
        // does, or the sections repeat.
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_homework_1), null))
        mainAdapter?.addAdapter(nowAdapter)
        //防止另一个适配器出现空布局
        if (hisList.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_homework_2), null))
            mainAdapter?.addAdapter(hisAdapter)
        }
    }

    /**
     * 页面布局调整，保留基础样式
     */
    private fun initViewChange() {

        // ly1 and its button and text all close the page; ly2 and its button and text all open the
        // create page.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            this@HomeWorkActivity.finish()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                this@HomeWorkActivity.finish()
            }
        }

        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                this@HomeWorkActivity.finish()

            }
        }
        //右按钮
        findViewById<LinearLayout>(R.id.ly2).run {
            setOnClickListener {
                Utils.navigation("/app/HomeWorkCreateActivity")
            }
        }

        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            setImageResource(R.mipmap.app_add)
            setOnClickListener {
                Utils.navigation("/app/HomeWorkCreateActivity")
            }
        }

        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_homework_add)
            setOnClickListener {
                Utils.navigation("/app/HomeWorkCreateActivity")
            }
        }

    }

    /**
     * isAdd is ignored; the whole display is rebuilt from list alone. For example, items with
     * status 2 or null go to history, and an item with status 1 goes to current only when the
     * end-time check returns true.
     */
    override fun refreshView(isAdd: Boolean, list: MutableList<HomeWorkModel>) {

        mainAdapter?.clear()

        nowList.clear()
        hisList.clear()

        for (item in list) {

            if (item.status == null || item.status != 1) {
                hisList.add(item)
                continue
            }

            // A null endTime is parsed from an empty string.
            var time = TimeUtils.parseTime81(
                Date(),
                TimeUtils.parseTime6(item.endTime ?: "")
            )

            if (!time) {
                hisList.add(item)
                continue
            } else {
                nowList.add(item)
            }
        }

        changeAdapter()
        // A full notify is needed because the adapter stack itself may have changed.
        mainAdapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Closes both spinners, whichever one started the request.
        refreshLayout?.run {
            finishLoadMore()
            finishRefresh()
        }
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    override fun err() {
        // Shows a network-error toast, then takes the same pageBack path as back.
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // pageName identifies this page to the list presenter.
        listPresenter.refreshList(this@HomeWorkActivity, isAdd, pageName, pager)
    }

    /**
     * 作业有更新时重新请求列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: HomeworkUpEvent) {
        // Removes the sticky event so it is not delivered again the next time onStart registers.
        BusUtils.removeStick(event)
        pagePresenter.getList(this@HomeWorkActivity, false)
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriber is sticky, an update posted while this page is stopped is still
        // delivered here on the next start.
        BusUtils.register(this@HomeWorkActivity)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this@HomeWorkActivity)
    }
}
