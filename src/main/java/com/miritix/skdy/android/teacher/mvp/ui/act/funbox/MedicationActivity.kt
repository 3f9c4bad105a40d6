/*
 * Shows medication records in one scrolling list split into new, current and history sections.
 * Loading runs through the paging presenter: pull-to-refresh, load-more and the first screen setup
 * call getList. refreshList passes the paging bean to the medication presenter, and refreshView
 * receives the records, sorts them into three lists by status and rebuilds the DelegateAdapter so
 * each non-empty group gets a title header followed by its list. The activity is on the event bus
 * only between onStart and onStop. A sticky MedicationEvent triggers a reload, and tapping a row
 * opens the detail screen and posts a sticky MedicationSonEvent for it.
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
import com.miritix.skdy.android.teacher.mvp.contract.MedicationContract
import com.miritix.skdy.android.teacher.mvp.model.MedicationEvent
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo
import com.miritix.skdy.android.teacher.mvp.model.MedicationSonEvent
import com.miritix.skdy.android.teacher.mvp.presenter.MedicationPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.IndexTitleAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MedicationListAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicationActivity : BaseActivity(), MedicationContract.View, PageContract.View {
    override fun onStart() {
        super.onStart()
        // A sticky MedicationEvent posted while the screen is stopped is still delivered here on
        // the next onStart, because sticky events reach subscribers that register later.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }


    private var mainAdapter: DelegateAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var newAdapter: MedicationListAdapter? = null
    private var nowAdapter: MedicationListAdapter? = null
    private var hisAdapter: MedicationListAdapter? = null
    private var pageName = "/app/MedicationActivity"
    /**
     * Created on first use, which also registers it with this view and the shared handler; the
     * first use is the getList call at the end of initView.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        val pagePresenter: PageContract.Presenter = PagerPresenter()
        pagePresenter.register(this, handler)
        pagePresenter
    }

    private val listPresenter: MedicationContract.Presenter by lazy {
        val pagePresenter: MedicationContract.Presenter = MedicationPresenter()
        pagePresenter.register(this, handler)
        pagePresenter
    }

    /**
     * The adapters are built on these same list instances, so refreshView can clear and refill
     * them without creating new list adapters.
     */
    private val newList = ArrayList<MedicationInfo>()
    private val nowList = ArrayList<MedicationInfo>()
    private val hisList = ArrayList<MedicationInfo>()

    override fun getLayoutResource(): Int = R.layout.public_base_ry5


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before initView so the refresh listeners exist before initView starts the
        // first load.
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            // Keeps the load-more indicator for at most 8000 ms; refreshOnEnd stops it earlier
            // once the request finishes.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(8000)
        }
    }

    private fun initView() {
        val manager = VirtualLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(manager, false)
        newAdapter = MedicationListAdapter(newList, this)
        nowAdapter = MedicationListAdapter(nowList, this)
        hisAdapter = MedicationListAdapter(hisList, this)
        // All three list adapters share the same tap handling; only the order of the extras
        // differs.
        newAdapter?.setOnListener { data, pageType, medcineId ->
            Utils.start("/app/MedicationSonActivity")
                .withString("medcineId",medcineId)
                .withInt("pageType",pageType).navigation(this)
            // The record goes as a sticky event so the detail screen still receives it when it
            // registers after this post.
            BusUtils.postSticky(MedicationSonEvent(data))
            Linfo("跳转")
        }
        nowAdapter?.setOnListener { data, pageType, medcineId ->
            Utils.start("/app/MedicationSonActivity")
                .withInt("pageType",pageType)
                .withString("medcineId",medcineId)
                .navigation(this)
            BusUtils.postSticky(MedicationSonEvent(data))
            Linfo("跳转")
        }
        hisAdapter?.setOnListener { data, pageType, medcineId ->
            Utils.start("/app/MedicationSonActivity")
                .withInt("pageType",pageType)
                .withString("medcineId",medcineId)
                .navigation(this)
            BusUtils.postSticky(MedicationSonEvent(data))
            Linfo("跳转")
        }
        // The lists are still empty here, so nothing is added yet; sections appear only after
        // refreshView fills them.
        changeAdapter()
        baseRy.layoutManager = manager
        baseRy.adapter = mainAdapter
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_medication)
        pagePresenter.getList(this, false)

    }

    /**
     * Example: two new records, none current and one history record give four child adapters: new
     * title, new list, history title, history list. Calling this again without clearing
     * mainAdapter would add the sections twice.
     */
    private fun changeAdapter(){
        if (newList.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_new_medication),null))
            mainAdapter?.addAdapter(newAdapter)
        }
        if (nowList.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_now_medication),null))
            mainAdapter?.addAdapter(nowAdapter)
        }
        if (hisList.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_his_medication),null))
            mainAdapter?.addAdapter(hisAdapter)
        }
    }
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly2).run {
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
    }

    override fun refreshView(list: MutableList<MedicationInfo>) {
        // Old sections are removed before the lists are refilled, so changeAdapter below starts
        // from an empty DelegateAdapter.
        mainAdapter?.clear()
        newList.clear()
        nowList.clear()
        hisList.clear()
        // status: 0 new, 1 current, 2/3 history; anything else is skipped
        for (item in list){
            // Statuses 2 and 3 both go to history; a record with any other status, such as 5,
            // appears in no section.
            when (item.status){
                0 -> newList.add(item)
                1 -> nowList.add(item)
                2,3 -> hisList.add(item)
            }
        }
        changeAdapter()
        mainAdapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // finishLoadMore returns the layout, so finishRefresh runs on it too; both indicators stop
        // whatever isAdd is, and nothing runs if the layout was never found.
        refreshLayout?.finishLoadMore()?.run {
            finishRefresh()
        }
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Like back, this rolls the page number back so the next request asks for the same page again.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        listPresenter.refreshList(this,isAdd,pageName,pager)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getLeaveEvent(event: MedicationEvent){
        // The sticky event is removed once handled; otherwise every later onStart would deliver it
        // again and trigger another reload.
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }
}
