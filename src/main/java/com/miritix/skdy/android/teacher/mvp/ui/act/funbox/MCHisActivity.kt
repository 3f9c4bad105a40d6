/*
 * Shows a paged list of date strings with pull-to-refresh and load-more, and opens a detail screen
 * for a tapped date. The pager presenter is asked for a page and calls back refreshList with its
 * paging data. This activity forwards that data, plus pageName, to the list presenter. The list
 * presenter delivers rows through refreshView and closes the spinners through refreshOnEnd, while
 * back and err both call the pager presenter's pageBack.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.MCContract
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.miritix.skdy.android.teacher.mvp.presenter.MCPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.McHisAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MCHisActivity : BaseActivity() ,MCContract.View,PageContract.View{

    /**
     * The adapter holds this same list, so refreshView mutates it in place rather than reassigning
     * it.
     */
    var mList : MutableList<String> = ArrayList()
    private var adapter: McHisAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    override fun getLayoutResource(): Int  = R.layout.public_base_ry5
    /**
     * Sent to the list presenter with every list request.
     */
    private var pageName = "/app/MCHisActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }


    /**
     * The presenter is created lazily on first use; register binds it to this activity and the
     * handler.
     */
    private val pagePresenter:PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@MCHisActivity,handler)
        }
    }

    private val listPresenter: MCContract.Presenter by lazy {
        MCPresenter().apply {
            register(this@MCHisActivity,handler)
        }
    }



    private fun initData(){

        refreshLayout = findViewById(R.id.refresh_layout)

        // true asks for the next page and false for a fresh first page. The 8000 ms argument caps
        // how long the spinner runs, and refreshOnEnd can close it sooner.
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            pagePresenter.getList(this@MCHisActivity,true)
            refreshLayout.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener { refreshLayout ->
            pagePresenter.getList(this@MCHisActivity,false)
            refreshLayout.finishRefresh(8000)
        }
    }

    private fun initView(){
        val headView0 = findViewById<RecyclerView>(R.id.baseRy)
        val  layoutManager =  VirtualLayoutManager(this)
        adapter = McHisAdapter(mList,this).apply {
            // it is the tapped row's date string, sent on with status 1.
            setOnListener {
                Utils.start("/app/MorningCheckActivity")
                    .withString("date",it)
                    .withInt("status",1)
                    .navigation(this@MCHisActivity)
                Linfo("晨检详情")
            }
        }
        headView0.layoutManager = layoutManager
        headView0.adapter = adapter
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_morning_check_his)
        // The first load uses false, the same request as a pull to refresh.
        pagePresenter.getList(this@MCHisActivity,false)
    }

    private fun initViewChange(){
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
    }

    //接口回调
    override fun refreshView(list: MutableList<String>) {
        // Clearing before adding replaces the whole content, and notifyDataSetChanged then redraws
        // every row.
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun refreshViewErr(list: MutableList<MCInfo>) {
    }

    //接口回调
    override fun refreshOnEnd(isAdd : Boolean) {
        // finishLoadMore returns the layout, so one chain closes whichever animation is running;
        // nothing happens while refreshLayout is null.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        // back and err both end in pageBack on the pager presenter.
        pagePresenter.pageBack()
    }

    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }



    /**
     * The pager presenter calls this with its paging data.
     */
    override fun refreshList(isAdd: Boolean,pager: PostPagerBean) {
        listPresenter.refreshList(this,isAdd,pageName,pager)
    }
}
