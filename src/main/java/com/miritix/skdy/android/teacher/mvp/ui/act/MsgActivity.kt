/*
 * Shows the teacher's message center as a refreshable list and opens a bottom dialog with one
 * message's details when a row is tapped. Page loading and message handling are split between two
 * presenters that share the activity and its handler. When pagePresenter hands a page back through
 * refreshList, the page goes on to listPresenter, and its result lands in refreshView. Tapping an
 * unread row also asks listPresenter to mark it read, and the read callback reloads the first
 * page.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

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
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.MessageContract
import com.miritix.skdy.android.teacher.mvp.model.MsgModel
import com.miritix.skdy.android.teacher.mvp.presenter.MessagePresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MsgAdapter
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView
import me.shaohui.bottomdialog.BottomDialog

class MsgActivity : BaseActivity(), MessageContract.View, PageContract.View {
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    /**
     * The adapter keeps this same list instance, so refreshView changes its contents in place
     * rather than replacing the list.
     */
    private val mList = mutableListOf<MsgModel>()
    private var pageName = "/app/MsgActivity"
    /**
     * Each presenter is created and registered with this activity and its handler the first time
     * it is used, not when the activity is built.
     */
    private val pagePresenter by lazy {
        PagerPresenter().apply { register(this@MsgActivity,getHandler()) }
    }
    private val listPresenter by lazy {
        MessagePresenter().apply { register(this@MsgActivity,getHandler()) }
    }
    private var adapter: MsgAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * initData runs before initView so refreshLayout is already set when initView requests the
     * first page and refreshOnEnd needs to close the indicators.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout?.setOnLoadMoreListener { refreshLayout1 ->
            pagePresenter.getList(this,true)
            // This closes the load-more indicator after 8000 ms even if refreshOnEnd is never
            // called, and refreshOnEnd can close it sooner.
            refreshLayout1.finishLoadMore(8000)
        };
        refreshLayout?.setOnRefreshListener { refreshLayout1 ->
            pagePresenter.getList(this,false)
            refreshLayout1.finishRefresh(8000)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text = getString(R.string.tv_message_center)
        findViewById<RecyclerView>(R.id.baseRy).apply {
            layoutManager = LinearLayoutManager(this@MsgActivity)
            // The activity keeps its own reference to the adapter, because inside this apply block
            // the name adapter means the RecyclerView's property.
            this@MsgActivity.adapter = MsgAdapter(mList, this@MsgActivity)
            this@MsgActivity.adapter?.setOnListener {data->
                // Unread messages are marked as read with a randomized request tag
                if (data.readed!=1) listPresenter.read(this@MsgActivity,"$pageName${(0..100).random()}",data.messageId?:data.id?:"")
                // The id falls back from messageId to id and then to an empty string, and a tag
                // looks like "/app/MsgActivity42". The dialog opens whether or not a read request
                // was sent.
                showDesc(data)
            }
            adapter = this@MsgActivity.adapter
        }
        // This loads the first page (isAdd false) when the screen opens.
        pagePresenter.getList(this,false)
    }

    /**
     * This reuses the shared header layout: the ly1 group is hidden, the back and close controls
     * finish the activity, and all three history controls open the same route.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = LinearLayout.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@MsgActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_close)
            setOnClickListener { finish() }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener { Utils.navigation("/app/MsgHisActivity") }
        findViewById<ImageButton>(R.id.btn_function).apply {
            setImageResource(R.mipmap.app_history)
            setOnClickListener { Utils.navigation("/app/MsgHisActivity") }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_message_my)
            setOnClickListener { Utils.navigation("/app/MsgHisActivity") }
        }
    }

    /**
     * The current list is cleared and refilled from the given page, so the screen shows only the
     * latest result.
     */
    override fun refreshView(list: MutableList<MsgModel>){
        mList.run {
            clear()
            addAll(list)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * This runs after a message has been marked read. It posts a sticky bus event and reloads the
     * first page so the row's read state is fetched again.
     */
    override fun read(){
        BusUtils.postSticky(MsgEvent(0,1,null))
        pagePresenter.getList(this,false)
    }

    /**
     * This closes both the load-more and refresh indicators whatever the value of isAdd.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * On error a message is shown through Terror, and then control goes to pageBack, the same step
     * back() takes.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * The activity's pageName is passed along with the pager, so list requests and read requests
     * share the same base path.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        listPresenter.refreshList(this,isAdd,pageName,pager)
    }

    /**
     * Each call to showDesc replaces this dialog, and the close button dismisses whichever dialog
     * is stored here when it is pressed.
     */
    var bottomDialog: BottomDialog? = null
    private fun showDesc(data: MsgModel) {
        bottomDialog =  BottomDialog.create(supportFragmentManager)
            .setViewListener(object : BottomDialog.ViewListener {
                override fun bindView(view: View) {
                    // teacherName wins if present. If it is absent and parentName is null or
                    // empty, the tv_msg_type1 label is shown. Otherwise the text is the family
                    // relation text, a dot, then parentName.
                    view.findViewById<TextView>(R.id.sender).text = data.teacherName
                        ?: if (data.parentName.isNullOrEmpty())
                            getString(R.string.tv_msg_type1)
                        else "${FamilyRelationUtil.getFamilyRelationText("${data.familyRelations}")}·${
                            data.parentName ?: "--"
                        }"
                    view.findViewById<TextView>(R.id.message).text =
                        data.message ?: data.content ?: ""
                    view.findViewById<TextView>(R.id.sender_time).text =
                        data.messageTime ?: data.crtTime ?: ""
                    // Types 5, 6 and 7 each get their own label, and any other type, including
                    // null, gets tv_msg_type1.
                    view.findViewById<TextView>(R.id.type).text = when (data.type) {
                        5 -> getString(R.string.tv_msg_type2)
                        6 -> getString(R.string.tv_msg_type3)
                        7 -> getString(R.string.tv_msg_type4)
                        else -> getString(R.string.tv_msg_type1)
                    }
                    // The same three types load the sender's headPath URL with the user image
                    // options, and every other type shows the local app_msg_oa icon.
                    when (data.type) {
                        5, 6, 7 -> view.findViewById<CircleImageView>(R.id.img)?.run {
                            loadImgUrlWithManager(Glide.with(this@MsgActivity), data.headPath, ImgOption.userOption)
                        }
                        else -> {
                            view.findViewById<CircleImageView>(R.id.img)?.run {
                                loadImgResWithManager(Glide.with(this@MsgActivity), R.mipmap.app_msg_oa)
                            }
                        }
                    }
                    // Because the dialog is built with setCancelOutside(false), a tap outside it
                    // does not dismiss it, and this button does.
                    view.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                }
            })
            .setLayoutRes(R.layout.dialog_show_msg)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

}
