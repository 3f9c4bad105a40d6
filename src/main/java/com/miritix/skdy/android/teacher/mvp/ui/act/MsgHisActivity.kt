/*
 * Shows a paged, pull-to-refresh list of message history and opens a bottom dialog with one
 * message's details when an item is tapped. Loading passes through two presenters: the page
 * presenter's getList leads to a refreshList callback with a pager, which this class forwards with
 * pageName to the message presenter. Results come back through refreshView, which swaps the
 * contents of the list the adapter holds. refreshOnEnd stops the refresh spinners. back and err
 * both call pageBack, and err also shows a toast.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgResWithManager
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.MessageContract
import com.miritix.skdy.android.teacher.mvp.model.MsgModel
import com.miritix.skdy.android.teacher.mvp.presenter.MessagePresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MsgHisAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView
import me.shaohui.bottomdialog.BottomDialog

/**
 * 消息历史
 */
class MsgHisActivity : BaseActivity(),MessageContract.View,PageContract.View {
    /**
     * Created in initView; refreshView uses a safe call, so a result that arrived before creation
     * would update mList without a redraw.
     */
    private var adapter:MsgHisAdapter?=null
    /**
     * Shared by reference with the adapter, so it must be changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private val mList:MutableList<MsgModel> = mutableListOf()
    private var refreshLayout: SmartRefreshLayout?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before initView so refreshLayout is set before the first getList request,
        // whose completion calls refreshOnEnd on it.
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        //刷新
        refreshLayout = findViewById(R.id.refresh_layout)
        // Load-more passes true and pull-to-refresh passes false to getList; the 8000 ms finish
        // calls stop the spinner at the latest after that delay if refreshOnEnd has not stopped it
        // first.
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            pagePresenter.getList(this@MsgHisActivity,true)
            refreshLayout.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener { refreshLayout ->
            pagePresenter.getList(this@MsgHisActivity,false)
            refreshLayout.finishRefresh(8000)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text = getString(R.string.tv_message_my)
        val rv:RecyclerView = findViewById(R.id.baseRy)
        val layoutM:LinearLayoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutM
        // The adapter receives mList itself, not a copy made here.
        adapter = MsgHisAdapter(mList,this)
        adapter?.setOnListener { data: MsgModel ->
            showDesc(data)
        }
        rv.adapter = adapter
        // Initial load, using the same false flag as pull-to-refresh.
        pagePresenter.getList(this,false)
    }

    /**
     * Kept as a field so the close button inside the dialog can dismiss it; each showDesc replaces
     * it with a new dialog.
     */
    var bottomDialog: BottomDialog? = null
    private fun showDesc(data:MsgModel) {
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener(object : BottomDialog.ViewListener {
                @SuppressLint("SetTextI18n")
                override fun bindView(v: View) {
                    //设置Text内容
                    v.findViewById<TextView>(R.id.sender).text = String.format(getString(R.string.stv_msg_sender),data.teacherName,data.childName)
                    // Falls back from message to content to an empty string; for example, a null
                    // message with content "hi" shows "hi".
                    v.findViewById<TextView>(R.id.message).text = data.message ?: data.content ?: ""
                    v.findViewById<TextView>(R.id.sender_time).text = data.messageTime ?: data.crtTime ?: ""
                    // Types 0, 5, 6 and 7 have their own labels; any other value, such as 3 or
                    // null, gets tv_msg_type1.
                    v.findViewById<TextView>(R.id.type).text = when (data.type) {
                        0 -> getString(R.string.tv_msg_type)
                        5 -> getString(R.string.tv_msg_type2)
                        6 -> getString(R.string.tv_msg_type3)
                        7 -> getString(R.string.tv_msg_type4)
                        else -> getString(R.string.tv_msg_type1)
                    }
                    //设置头像
                    if(data.type == 0 || data.type == 5 ||
                        data.type == 6 || data.type == 7){
                        // The same four types load headPath through Glide with the user image
                        // options; every other type shows the fixed app_msg_oa image.
                        v.findViewById<CircleImageView>(R.id.img)?.let {
                            it.loadImgUrlWithManager(Glide.with(this@MsgHisActivity),data.headPath,ImgOption.userOption)
                        }
                    }else{
                        v.findViewById<CircleImageView>(R.id.img)?.let {
                            it.loadImgResWithManager(Glide.with(this@MsgHisActivity),R.mipmap.app_msg_oa)
                        }
                    }
                    //设置点击事件
                    v.findViewById<TextView>(R.id.tv_close).setOnClickListener{
                        bottomDialog?.dismiss()
                    }
                }
            })
            .setLayoutRes(R.layout.dialog_show_msg)
            .setDimAmount(0.5f)
            .setCancelOutside(false)//外部是否可点击
        bottomDialog?.show()
    }

    /**
     * 初始化标题栏
     */
    private fun initViewChange() {
        // INVISIBLE hides these bars but keeps their space in the layout; ly2, the back button and
        // tv2 all simply finish the activity.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@MsgHisActivity,R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_close)
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * Replaces the whole list on every call. Any merging of appended pages has to happen before
     * this call.
     */
    override fun refreshView(list: MutableList<MsgModel>) {
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int {
        return  R.layout.public_base_ry5
    }

    override fun read() {
        // Posts a sticky MsgEvent(0, 1, null) so subscribers that register later still receive it,
        // then reloads the list.
        BusUtils.postSticky(MsgEvent(0, 1, null))
        pagePresenter.getList(this,false)
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // finishRefresh is chained onto the result of finishLoadMore, so whichever spinner is
        // active gets stopped.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    //构建页面名字
    private var pageName = "/app/MsgActivity"
    /**
     * 页面数据请求
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        // Built and registered with this activity and its handler on first access, which is the
        // getList call in initView.
        PagerPresenter().apply { register(this@MsgHisActivity, handler) }
    }
    private val listPresenter: MessageContract.Presenter by lazy {
        // Created lazily on the first refreshList callback.
        MessagePresenter().apply { register(this@MsgHisActivity, handler) }
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        listPresenter.refreshHisList(this,isAdd,pageName, pager)
    }
}
