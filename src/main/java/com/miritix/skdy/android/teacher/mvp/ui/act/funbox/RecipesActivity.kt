/*
 * Shows a scrollable list of recipes with pull-to-refresh and load-more, and each row opens a
 * detail screen. onCreate sets up the header, then the refresh listeners, then the list, and
 * finally asks the pager presenter for the first page. The pager presenter calls refreshList with
 * a PostPagerBean. That is passed on, with pageName, to the recipes presenter, whose results come
 * back through refreshView. Both presenters are created lazily on first use and registered with
 * this view and the shared handler.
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
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.RecipesContract
import com.miritix.skdy.android.teacher.mvp.model.RecipesInfo
import com.miritix.skdy.android.teacher.mvp.presenter.RecipesPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.RecipesAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RecipesActivity : BaseActivity(), RecipesContract.View, PageContract.View {

    /**
     * The adapter keeps this same list instance, so updates must change its contents and not
     * replace it.
     */
    var mList = mutableListOf<RecipesInfo>()

    private var adapter: RecipesAdapter? = null

    /**
     * Handles paging: getList with true loads more, and with false reloads from the start.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().also {
            it.register(this, handler)
        }
    }

    private val listPresenter: RecipesContract.Presenter by lazy {
        RecipesPresenter().also {
            it.register(this, handler)
        }
    }

    /**
     * Passed on every refreshList call to identify this screen.
     */
    private var pageName = "/app/RecipesActivity"

    private var refreshLayout: SmartRefreshLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // refreshLayout is assigned in initData before initView sends the first request, so
        // refreshOnEnd can already find it.
        initViewChange()
        initData()
        initView()

    }

    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    private fun initData() {
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            // Ends the spinner after 8000 ms if refreshOnEnd has not ended it sooner.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(8000)
        }
    }

    private fun initViewChange() {
        findViewById<TextView>(R.id.title).apply {
            text = this@RecipesActivity.resources.getString(R.string.tv_recipes)
        }
        // Hides the ly1 and ly3 sections; ly2, the back button and tv2 all close the screen.
        findViewById<LinearLayout>(R.id.ly1).apply {
            visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ly3).apply {
            visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ly2).apply {
            setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(this@RecipesActivity.resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = this@RecipesActivity.resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
    }

    private fun initView() {
        val recycleView = findViewById<RecyclerView>(R.id.baseRy)
        recycleView.apply {
            layoutManager = LinearLayoutManager(this@RecipesActivity)
            // A row click opens the child screen with the row's date and weekDay as string extras.
            adapter = RecipesAdapter(mList, this@RecipesActivity).also {
                it?.setOnListener { data, weekDay ->
                    Utils.start("/app/RecipesSonActivity")
                            .withString("date", data)
                            .withString("weekDay", weekDay)
                            .navigation(this@RecipesActivity)
                    "".Linfo()
                }
            }.also { this@RecipesActivity.adapter = it }
        }
        // Loads the first page when the screen opens, the same as a pull-to-refresh.
        pagePresenter.getList(this, false)
    }

    override fun refreshView(list: MutableList<RecipesInfo>) {
        // Replaces the whole list with the presenter's result, then redraws every row.
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 下拉刷新,上拉加载结束化
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        // Chaining ends both indicators, whichever one started the request.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    override fun err() {
        // Shows an error toast, then calls pageBack on the pager presenter, as back() does.
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Adds this screen's pageName and forwards the paging state to the recipes presenter.
        listPresenter.refreshList(this, isAdd, pageName, pager)
    }
}
