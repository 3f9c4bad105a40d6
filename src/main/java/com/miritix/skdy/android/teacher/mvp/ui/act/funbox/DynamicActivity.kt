/*
 * Shows one child's header card above a paged list of dynamic entries, with pull-to-refresh,
 * load-more and buttons that go back or open the add screen. onCreate injects childId from the
 * intent, wires the toolbar and refresh listeners, then asks the child presenter for the child's
 * details and the page presenter for the first list page. childInfo and dDesc are each a single
 * instance shared with their adapters, so results are written into them in place and the adapters
 * are only notified. A sticky DynamicEvent that arrives while the activity is started reloads the
 * list.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.miritix.skdy.android.teacher.mvp.contract.CDynamicContract
import com.miritix.skdy.android.teacher.mvp.contract.ChildContract
import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.ContentInfo
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescModel
import com.miritix.skdy.android.teacher.mvp.model.DynamicEvent
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo
import com.miritix.skdy.android.teacher.mvp.presenter.CDynamicPresenter
import com.miritix.skdy.android.teacher.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ChildHeadAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.DynamicDescAdapter
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicActivity : BaseActivity(), CDynamicContract.View, PageContract.View, ChildContract.View {
    override fun getLayoutResource(): Int {
        return R.layout.activity_c_dynamic
    }

    /**
     * Created on first use and registered with this view and the shared handler; getList is called
     * with false for a refresh and true for load-more.
     */
    private val pagePresenter: PageContract.Presenter by lazy { PagerPresenter().also {
        it.register(this, handler)
    }}
    /**
     * Replaces the contents of dDesc rather than the list itself, because DynamicDescAdapter holds
     * that same list; the separator line is hidden when the result is empty.
     */
    override fun refreshView(list: MutableList<DynamicDescModel>) {
        dDesc.clear()
        dDesc.addAll(list)
        if (dDesc.size == 0){
            findViewById<View>(R.id.line).visibility = View.GONE
        }else{
            findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        descHeadAdapter?.notifyDataSetChanged()
    }

    /**
     * Closes both the load-more and refresh indicators whatever isAdd is, ahead of the 8-second
     * fallback set in initData.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun parentSuccess(data: ParentInfo) {

    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * An error is handled the same way as back, through pageBack.
     */
    override fun err() {
        pagePresenter.pageBack()
    }

    override fun successMsg() {
    }

    /**
     * Every page request gets the current childId in its params before the list presenter loads it
     * under pageName.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        pager.params["childId"] = childId
        listPresenter.refreshList(this,isAdd, pageName, pager)
    }

    /**
     * Public field so the ARouter injector can assign it; the empty default is replaced in
     * onCreate and becomes null if the intent has no "childId" extra.
     */
    @JvmField
    var childId : String? =""

    private val presenter: ChildContract.Presenter by lazy { ChildPresenter().also { it.register(this,
        handler
    ) } }

    private val listPresenter: CDynamicContract.Presenter by lazy { CDynamicPresenter().also { it.register(this,
        handler
    ) } }

    private var descHeadAdapter: DynamicDescAdapter? = null
    private var dHeadAdapter: ChildHeadAdapter? = null
    private val dDesc: MutableList<DynamicDescModel> = ArrayList()
    private var mainAdapter: DelegateAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * The header adapter keeps this exact object, so it must be merged into (see childSuccess) and
     * never reassigned.
     */
    private var childInfo: ChildModel = ChildModel()
    /**
     * Passed to both presenters and to AddActivity as the page key.
     */
    private var pageName = "/app/DynamicActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which sends childId to the child presenter.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Registration only lasts from onStart to onStop; sticky events posted in between are
        // delivered on the next registration.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: DynamicEvent) {
        // Removing the sticky copy keeps the same event from reloading the list again on every
        // later onStart.
        BusUtils.removeStick(event)
        pagePresenter.getList(this,false)
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this,true)
            // Auto-closes the spinner after 8000 ms in case refreshOnEnd never arrives.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this,false)
            it.finishRefresh(8000)
        }
    }

    private fun initView() {
        //头部
        val baseRv = findViewById<RecyclerView>(R.id.headRy)
        val headManager = LinearLayoutManager(this)
        baseRv.layoutManager = headManager
        dHeadAdapter = ChildHeadAdapter(childInfo)
        baseRv.adapter = dHeadAdapter
        //内容
        val virtualLayoutManager = VirtualLayoutManager(this)
        val microRv = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter =  DelegateAdapter(virtualLayoutManager, false)
        descHeadAdapter = DynamicDescAdapter(dDesc, this)
        // The callback's type string picks the action: open the calendar, open an entry's detail
        // page, or show baseString as a toast.
        descHeadAdapter?.setOnListener { position, type, baseString, dDescInfo->
            when(type){
                "calendar"->{
                    Utils.navigation(this, "/app/CalendarActivity")
                    LoggerPrinter.log(Log.INFO,null,Unit.toString())
                }
                "活动" ->{
                    // Navigation starts first and the detail data follows as a sticky event, so
                    // the detail page can pick it up after it registers.
                    Utils.navigation(this,"/app/DynamicDescActivity")
                    val event = DynamicInfo()
                    // When personType is 1 the title is built from dutyName and name; otherwise
                    // from the family relation text of guardRelations (0 when null) and name.
                    event.className = if (dDescInfo?.personType == 1) String.format(getString(R.string.stv_title),
                        dDescInfo.dutyName,dDescInfo.name) else String.format(getString(R.string.stv_title), FamilyRelationUtil.getFamilyRelationText(dDescInfo?.guardRelations?:0), dDescInfo?.name)
                    event.senderName = childInfo.className
                    event.grownTreeFamilyId = dDescInfo?.grownTreeFamilyId
                    event.headPath = dDescInfo?.head
                    event.crtTime = dDescInfo?.crtTime
                    event.orgCode = childInfo.orgCode
                    event.childId = childInfo.childId
                    event.personType = dDescInfo?.personType?:null
                    event.content = ContentInfo()
                    event.content?.des = baseString
                    // Copies the entry's grownTree paths into the event's content path list, only
                    // when both are non-null.
                    dDescInfo?.grownTree?.path?.let { event.content?.path?.addAll(it) }
                    BusUtils.postSticky(event)
                }
                else -> {
                    Tnormal(this,baseString)
                }
            }
        }
        mainAdapter?.addAdapter(descHeadAdapter)
        microRv.layoutManager = virtualLayoutManager
        microRv.adapter = mainAdapter
        // A null childId is sent as an empty string.
        presenter.toRefresh(this, pageName, childId ?: "")
        // Loads the first list page in parallel with the child details.
        pagePresenter.getList(this,false)
    }

    private fun initViewChange(){
        // Hides the title and ly3; ly1, tv1 and btn_grow_up all close the activity, while ly2,
        // btn_all_dynamic and tv2 all open AddActivity.
        findViewById<TextView>(R.id.title).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        val tv = findViewById<TextView>(R.id.tv1)
        tv.text = resources.getText(R.string.tv_back)
        tv.setOnClickListener {
            finish()
        }
        val button = findViewById<ImageButton>(R.id.btn_grow_up)
        button.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        button.setImageResource(R.mipmap.app_back)
        button.setOnClickListener{
            finish()
        }
        findViewById< LinearLayout >(R.id.ly2).setOnClickListener {
            // Uses childInfo.childId, which is only filled once childSuccess has merged the loaded
            // details.
            Utils.start("/app/AddActivity").withString("childId",childInfo.childId)
                .withString("pageName",pageName)
                .navigation(this)
        }
        val btnAll = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAll.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
        btnAll.setImageResource(R.mipmap.app_grow_up_add)
        btnAll.setOnClickListener {
            Utils.start("/app/AddActivity").withString("childId",childInfo.childId)
                .withString("pageName",pageName)
                .navigation(this)
        }
        val text = findViewById<TextView>(R.id.tv2)
        text.text = resources.getString(R.string.tv_grow_up_note)
        text.setOnClickListener {
            Utils.start("/app/AddActivity").withString("childId",childInfo.childId)
                .withString("pageName",pageName)
                .navigation(this)
        }
    }

    override fun childSuccess(child: ChildDetailModel) {
        // Copies the loaded child's fields into the existing childInfo, so the header adapter sees
        // them without a new adapter.
        BeanUtils.mergeObject(childInfo, child.child)
        dHeadAdapter?.notifyDataSetChanged()
    }

    override fun childError() {

    }

}
