/*
 * Shows a paged list of temporary transfer records with pull-to-refresh and load-more, and opens a
 * detail screen when a row is tapped. The activity is the view for two presenters, each created
 * lazily and registered with this activity and handler. The paging presenter is asked for pages,
 * and the pager handed back through refreshList goes with pageName to the list presenter. Rows
 * arriving in refreshView replace the adapter's list, and a sticky TmpEvent received while the
 * activity is started triggers a fresh reload.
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
import com.miritix.skdy.android.teacher.mvp.contract.TemporaryTransferContract
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel
import com.miritix.skdy.android.teacher.mvp.model.TmpEvent
import com.miritix.skdy.android.teacher.mvp.presenter.TemporaryTransferPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.TemporaryTransferAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TemporaryTransferActivity : BaseActivity(),
    TemporaryTransferContract.View, PageContract.View {

    private var pageName = "/app/TemporaryTransferActivity"
    /**
     * The adapter is built from this same instance, so update it in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    var mList = mutableListOf<TempTransferModel>()
    private val adapter by lazy { TemporaryTransferAdapter(mList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run before initView, because initView sends the first page request and
        // refreshOnEnd does nothing while refreshLayout is still null.
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.let {
            it.setOnLoadMoreListener {
                pagePresenter.getList(this@TemporaryTransferActivity, true)
                // Closes the load-more indicator after 8000 ms even if no result arrives;
                // refreshOnEnd can close it sooner.
                it.finishLoadMore(8000)
            }
            it.setOnRefreshListener {
                pagePresenter.getList(this@TemporaryTransferActivity, false)
                it.finishRefresh(8000)
            }
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private fun initViewChange() {
        // The shared header layout is reused here: ly1 and ly3 are hidden, and the three remaining
        // header views all close the screen.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).apply {
            this.setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            this.background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg1,null)
            this.setImageResource(R.mipmap.app_back)
            this.setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            this.text = resources.getText(R.string.tv_back)
            this.setOnClickListener {
                finish()
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).apply {
            this.text = this@TemporaryTransferActivity.getString(R.string.tv_temporary_transfer)
        }
        findViewById<RecyclerView>(R.id.baseRy).apply {
            this.layoutManager = LinearLayoutManager(this@TemporaryTransferActivity)
            this@TemporaryTransferActivity.adapter.apply {
                // A row tap passes the row's id, childId and type to the detail screen as the
                // tmpId, childId and status extras.
                this.setOnListener { pos, id, type, childId ->
                    Utils.start("/app/TemporaryTransferDetailActivity")
                            .withString("tmpId",id)
                            .withString("childId",childId)
                            .withInt("status",type)
                            .navigation(this@TemporaryTransferActivity)
                    LoggerPrinter.log(4, null, "")
                }
            }
            this.adapter = this@TemporaryTransferActivity.adapter
        }
        pagePresenter.getList(this,false)
    }

    override fun getLayoutResource() = R.layout.public_base_ry5
    /* presenter */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply { register(this@TemporaryTransferActivity, handler) }
    }
    private val listPresenter: TemporaryTransferContract.Presenter by lazy {
        TemporaryTransferPresenter().apply { register(this@TemporaryTransferActivity, handler) }
    }
    /**
     * Replaces every row rather than appending, so 10 shown rows followed by a 5-item list leave 5
     * rows.
     */
    override fun refreshView(list: MutableList<TempTransferModel>) {
        mList.clear()
        mList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // finishRefresh runs only when finishLoadMore returns non-null, and isAdd is not
        // consulted.
        refreshLayout?.let {
            it.finishLoadMore()?.let {
                it.finishRefresh()
            }
        }
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    override fun err() {
        // Shows a network-error toast, then steps the pager back as back() does.
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(
        isAdd: Boolean,
        pager: PostPagerBean
    ) {
        listPresenter.refreshList(this,isAdd, pageName, pager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: TmpEvent) {
        // Removing the sticky event first keeps the next register in onStart from delivering it
        // again and repeating the reload.
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }

    override fun onStart() {
        super.onStart()
        // The subscription lasts only while the activity is started, so events posted while it is
        // stopped are missed unless they are sticky.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
}
