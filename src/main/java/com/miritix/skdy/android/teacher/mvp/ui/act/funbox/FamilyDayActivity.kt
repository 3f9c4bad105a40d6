/*
 * Shows a back-navigable screen listing family-day activities in up to three titled sections,
 * built with a DelegateAdapter over a VirtualLayoutManager. Pull-to-refresh, load-more and the
 * first screen setup ask the paging presenter for data, while refreshList forwards page info to
 * the list presenter together with pageName. refreshView then refills the three shared lists and
 * rebuilds the sections. The lists are passed by reference to their adapters, so filling them in
 * place is what updates each section's content.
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
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.FamilyDayContract
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayModel
import com.miritix.skdy.android.teacher.mvp.presenter.FamilyDayPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.FamilyDayAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.IndexTitleAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * <p>
 * 家庭日列表
 * </p>
 * */
class FamilyDayActivity : BaseActivity(), FamilyDayContract.View, PageContract.View {
    /**
     * Sent with every refreshList call to the list presenter.
     */
    private var pageName = "/app/FamilyDayActivity"
    private var mainAdapter: DelegateAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var newAdapter: FamilyDayAdapter? = null
    private var nowAdapter: FamilyDayAdapter? = null
    private var hisAdapter: FamilyDayAdapter? = null
    /**
     * Each of these three lists is owned by this activity and also held by one FamilyDayAdapter,
     * so it must be changed in place and never reassigned.
     */
    private var newList: MutableList<FamilyDayModel> = ArrayList()
    private var nowList: MutableList<FamilyDayModel> = ArrayList()
    private var hisList: MutableList<FamilyDayModel> = ArrayList()
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    /**
     * initData must run before initView, because initView starts the first fetch and the refresh
     * layout should already have its listeners by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    /**
     * Lazy, so the presenter is created and registered with this view and handler on first use,
     * which is the getList call at the end of initView.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        val presenter = PagerPresenter()
        presenter.register(this, handler)
        return@lazy presenter
    }
    private val listPresenter: FamilyDayContract.Presenter by lazy {
        val presenter = FamilyDayPresenter()
        presenter.register(this, handler)
        return@lazy presenter
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener { refreshlayout ->
            pagePresenter.getList(this, true)
            // The 8000 ms delay lets the spinner stop by itself if no reply comes; refreshOnEnd
            // stops it sooner.
            refreshlayout.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener { refreshlayout ->
            pagePresenter.getList(this, false)
            refreshlayout.finishRefresh(8000)
        }
    }

    private fun initView() {
        val layoutManager1 = VirtualLayoutManager(this)
        ///获取recycleView
        val mList = findViewById<RecyclerView>(R.id.baseRy)
        ///加载adapter集合
        mainAdapter = DelegateAdapter(layoutManager1, false)
        ///Item适配器
        newAdapter = FamilyDayAdapter(newList, this)
        nowAdapter = FamilyDayAdapter(nowList, this)
        hisAdapter = FamilyDayAdapter(hisList, this)
        newAdapter?.setOnListener { i, pageType, item ->
            Utils.start("/app/FamilyDaySonActivity")
                .withInt("pageType", pageType)
                .withString("activityId", item.activityId)
                .navigation(this)
            Linfo("跳转")
        }
        nowAdapter?.setOnListener { i, pageType, item ->
            Utils.start("/app/FamilyDaySonActivity")
                .withInt("pageType", pageType)
                .withString("activityId", item.activityId)
                .navigation(this)
            Linfo("跳转")
        }
        hisAdapter?.setOnListener { i, pageType, item ->
            Utils.start("/app/FamilyDaySonActivity")
                .withInt("pageType", pageType)
                .withString("activityId", item.activityId)
                .navigation(this)
            Linfo("跳转")
        }
        // All lists are still empty here, so no section is added yet; the sections first appear
        // when refreshView runs.
        changeAdapter()
        mList.layoutManager = layoutManager1
        mList.adapter = mainAdapter
        val titleName = findViewById<TextView>(R.id.title)
        titleName.text = resources.getString(R.string.tv_family_day)
        pagePresenter.getList(this, isAdd = false)
    }

    /**
     * A section, with its title, is added only when its list is non-empty, in the fixed order new,
     * current, history. The caller must clear mainAdapter first, or the sections are added twice.
     */
    private fun changeAdapter() {
        if (newList.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_family_day_1), null))
            mainAdapter?.addAdapter(newAdapter)
        }
        if (nowList.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_family_day_2), null))
            mainAdapter?.addAdapter(nowAdapter)
        }
        if (hisList.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_family_day_3), null))
            mainAdapter?.addAdapter(hisAdapter)
        }

    }

    private fun initViewChange() {
        ///设置标题部分
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        ///修改背景色
        val imgBtn = findViewById<ImageButton>(R.id.btn_all_dynamic)
        imgBtn.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        imgBtn.setImageResource(R.mipmap.back)
        imgBtn.setOnClickListener {
            finish()
        }
        val btnText = findViewById<TextView>(R.id.tv2)
        btnText.text = resources.getText(R.string.tv_back)
        btnText.setOnClickListener {
            finish()
        }
    }

    override fun refreshView(
        isAdd: Boolean,
        applying: MutableList<FamilyDayModel>,
        applyed: MutableList<FamilyDayModel>
    ) {
        // Removes all sections before changeAdapter adds them again, so none are repeated.
        mainAdapter?.clear()
        // When isAdd is false the new and current lists are replaced; when it is true they are
        // appended. For example, 3 items in newList plus a load-more with 2 type-1 items gives 5.
        // hisList is cleared on both paths, so it only ever holds the latest applyed list.
        if (!isAdd) {
            newList.clear()
            nowList.clear()
        }
        hisList.clear()

        // Type 1 goes to the first section, and any other type value goes to the second.
        applying.forEach { model ->
            if (model.type == 1) {
                newList.add(model)
            } else {
                nowList.add(model)
            }
        }
        hisList.addAll(applyed)
        changeAdapter()
        mainAdapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Stops both the load-more and the refresh indicators whatever isAdd is, since either one
        // may be running.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows the network error toast, then calls pageBack as back does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * Receives the paging state and hands it to the list presenter with this activity and
     * pageName.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        listPresenter.refreshList(this, isAdd, pageName, pager)
    }
}
