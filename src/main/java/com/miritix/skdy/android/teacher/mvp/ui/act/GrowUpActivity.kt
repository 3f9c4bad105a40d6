/*
 * Shows a paged list of class moments for a teacher and lets them refer, open, add or delete
 * entries. Pull-to-refresh and load-more call pagePresenter.getList. refreshList hands each
 * PostPagerBean on to listPresenter, and refreshView replaces the contents of the shared mList.
 * Tapping a row either confirms and sends a referral request, or opens a detail screen and hands
 * it the row's data through a sticky bus event. A toolbar switches the adapter's delType flag
 * between normal mode and delete mode, and a sticky GrowUpEvent received while the screen is
 * started reloads the list.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.GrowUpEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.DynamicContract
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModelEvent
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.presenter.DynamicPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.GrowUpAdapter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GrowUpActivity: BaseActivity(), DynamicContract.View, PageContract.View{

    /**
     * Created on first use, which is the first-page load at the end of initView, and registered
     * with this activity and its handler at that moment.
     */
    private val pagePresenter by lazy {
        PagerPresenter().apply { register(this@GrowUpActivity, handler)}
    }

    private val listPresenter by lazy {
        DynamicPresenter().apply { register(this@GrowUpActivity, handler) }
    }


    /**
     * Null until initView runs. Its delType flag is the single source of truth for whether the
     * toolbar is in delete mode.
     */
    private var adapter: GrowUpAdapter? = null

    /**
     * The same instance is passed to GrowUpAdapter and is only changed in place (clear, addAll,
     * remove). Assigning a new list here would leave the adapter showing the old one.
     */
    var mList: MutableList<DynamicInfo> = ArrayList()

    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Used as the route extra for the detail screen, as the key passed to listPresenter, and as
     * the prefix for delete request names.
     */
    var pageName = "/app/GrowUpActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // The toolbar is wired first, and the refresh listeners before initView triggers the first
        // load, so refreshOnEnd always finds refreshLayout set.
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        // Load-more passes true and pull-to-refresh passes false. The 8000 ms finish call stops
        // the spinner after that delay even if no response ever reaches refreshOnEnd.
        refreshLayout?.setOnLoadMoreListener {refreshLayout ->
            pagePresenter.getList(this,true)
            refreshLayout.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {refreshLayout ->
            pagePresenter.getList(this,false)
            refreshLayout.finishRefresh(8000)
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).apply {
            layoutManager = LinearLayoutManager(this@GrowUpActivity)

            this@GrowUpActivity.adapter = GrowUpAdapter(mList).apply {
                // The adapter reports a row position and an action string. Only "btn" and "des" do
                // anything; any other string is ignored.
                setOnListener { pos, type ->
                    when(type){
                        "btn" -> {
                            SaveDialog()
                                .setText(resources.getString(R.string.hint_referrals))
                                .setOnListener {
                                    // A null classMomentsId is sent as an empty string rather than
                                    // skipping the request.
                                    initPage(mList[pos].classMomentsId?:"")
                                }
                                .show(supportFragmentManager,"logout")
                        }
                        "des" -> {
                            // Navigation starts before the event is posted. Because the event is
                            // sticky, the detail screen still receives it when it subscribes
                            // later.
                            Utils.start("/app/DescActivity")
                                .withString("pageName",pageName)
                                .withString("classMomentsId",mList[pos].classMomentsId)
                                .navigation(this@GrowUpActivity)

                            val model = ClassPhotoModel()
                            model.name = mList[pos].senderName
                            model.userId = mList[pos].crtBy
                            model.des = mList[pos].content?.des
                            model.time = mList[pos].crtTime
                            model.headPath = mList[pos].headPath

                            // Each path is marked 1 if it contains ".jpg", ".png" or ".jpeg"
                            // anywhere, otherwise 2. For example, "a/b.png" gives 1 and "a/b.mp4"
                            // gives 2. The check is case-sensitive, so "B.JPG" gives 2. A null
                            // path list leaves imgPath empty.
                            mList[pos].content?.path?.forEach {
                                model.imgPath.add(ImgModel(it,
                                    if (it.contains(".jpg") || it.contains(".png")  || it.contains(".jpeg"))
                                        1
                                    else
                                        2
                                ))
                            }

                            BusUtils.postSticky(ClassPhotoModelEvent(model))
                        }
                    }
                }
            }
            adapter = this@GrowUpActivity.adapter
        }
        // Loads the first page once the adapter is attached, so refreshView has something to
        // notify.
        pagePresenter.getList(this,false)
    }

    fun initPage(id: String){
        // If createNetWork returns null, nothing is started. On success the first page is
        // reloaded. Errors fall through to BaseCallSubscriber's default handling.
        handler.createNetWork("classPhotoAdd")?.apply {
            observable = MainApiService.referralsDynamicList(id)
            disposable = object : BaseCallSubscriber<String?>() {
                override fun onSuccess(baseRsps: BaseRsps<String?>) {
                    Tnormal(getResources().getString(R.string.s_referrals_dy))
                    pagePresenter.getList(this@GrowUpActivity,false)
                }
            }
        }?.start()
    }

    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_class_dynamics)
        findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
        //返回按钮
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
        // Each toolbar action is bound to its container, its label and its image button, so a tap
        // on any of the three does the same thing.
        findViewById<TextView>(R.id.tv1).also {
            it.text = resources.getText(R.string.tv_back)
            it.setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_grow_up).also {
            val btnBg1 = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            it.background = btnBg1
            it.setImageResource(R.mipmap.back)
            it.setOnClickListener { finish() }
        }

        //推送按钮
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { onClickTv2() }
        findViewById<TextView>(R.id.tv2).also {
            it.text = resources.getText(R.string.tv_sub_grow_up)
            it.setOnClickListener { onClickTv2() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).also {
            it.setImageResource(R.mipmap.push)
            it.setOnClickListener { onClickTv2() }
        }

        //管理按钮
        findViewById<ImageButton>(R.id.btn_function).also {
            it.setImageResource(R.mipmap.manage_photo)
            it.setOnClickListener { onClickTv3() }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener { onClickTv3() }
        findViewById<TextView>(R.id.tv3).also {
            it.text = resources.getText(R.string.tv_manage)
            it.setOnClickListener { onClickTv3() }
        }
    }

    /**
     * In delete mode, this deletes the checked rows. Otherwise it enters delete mode.
     */
    fun onClickTv3() {
        if (adapter?.delType == true) {
            // An explicit iterator is needed so rows can be removed during the loop without a
            // ConcurrentModificationException. Each checked row starts its own delete request and
            // is dropped from mList at once, without waiting for the server. For example, with
            // three rows where the first and third are checked, two requests start and only the
            // second row remains. Delete mode stays on afterwards.
            val each = mList.iterator()
            while (each.hasNext()){
                val next = each.next()
                if (next.isCheck){
                    showProgressDialog("删除中...")
                    deletePhoto(next.classMomentsId?:"")
                    each.remove()
                }
            }
            adapter?.notifyDataSetChanged()

        } else {
            // Entering delete mode hides the back group and relabels the push slot as cancel and
            // the manage slot as delete.
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            adapter?.delType = true
            //删除照片
            findViewById<TextView>(R.id.tv3).also {
                it.text = resources.getText(R.string.tv_del_photo)
            }

            //取消按钮
            findViewById<TextView>(R.id.tv2).also {
                it.text = resources.getText(R.string.tv_cancel)
            }

            findViewById<ImageButton>(R.id.btn_all_dynamic).also {
                val btnBg1 = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                it.background = btnBg1
                it.setImageResource(R.mipmap.close)
            }

            findViewById<ImageButton>(R.id.btn_function).also {
                val btnBg1 = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg, null)
                it.background = btnBg1
                it.setImageResource(R.mipmap.delete)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * In delete mode, the push slot acts as cancel and restores every label, icon and background
     * changed by onClickTv3. Otherwise it opens the add screen.
     */
    fun onClickTv2() {
        if (adapter?.delType == true) {
            adapter?.delType = false
            //退出删除模式，改回‘管理’
            findViewById<TextView>(R.id.tv3).also {
                it.text = resources.getText(R.string.tv_manage)
            }
            adapter?.notifyDataSetChanged()

            //恢复推送按钮
            findViewById<LinearLayout>(R.id.ly1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv2).also {
                it.text = resources.getText(R.string.tv_sub_grow_up)
            }

            findViewById<ImageButton>(R.id.btn_all_dynamic).also {
                it.background = null
                it.setImageResource(R.mipmap.push)
            }

            findViewById<ImageButton>(R.id.btn_function).also {
                val btnBg1 = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                it.background = btnBg1
                it.setImageResource(R.mipmap.manage_photo)
            }

        } else {
            Utils.start("/app/AddGrowUpActivity")
                .withString("pageName","/app/GrowUpActivity")
                .navigation(this)
        }
    }

    /**
     * Registering only between onStart and onStop means events arrive only while the screen is
     * visible. A sticky event posted meanwhile is delivered on the next registration.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun getList(event: GrowUpEvent){
        // The sticky event is removed first so that later onStart registrations do not reload the
        // list again.
        BusUtils.removeStick(event)
        pagePresenter.getList(this,false)
    }

    /**
     * 概述：刷新数据
     */
    override fun refreshView(list: MutableList<DynamicInfo>) {
        // Replaces the whole contents rather than appending, so whatever list the presenter passes
        // becomes the complete list shown.
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 概述：刷新结束
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        // Both spinners are finished whatever isAdd is, which cuts short the 8000 ms fallback set
        // in initData.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    /**
     * 概述：分页回退
     */
    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * 概述：出现错误
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        // Same paging step as back(), preceded by a network error toast.
        pagePresenter.pageBack()
    }

    /**
     * 概述：刷新列表
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Passes pageName along with the pager so listPresenter can tell which list it is
        // refreshing.
        listPresenter.refreshList(this,isAdd,pageName,pager)
    }

    /**
     * 概述：删除照片
     */
    private fun deletePhoto(classMomentsId: String) {
        // The item id as suffix gives each delete request its own name, so
        // deleting several checked items in one pass starts separate requests.
        handler.createNetWork(pageName + classMomentsId)?.apply {
            observable = MainApiService.classMomentsDelete(classMomentsId)
            // Both success and error dismiss the progress dialog. The row was already removed from
            // mList in onClickTv3 before the request started, so a failed delete still leaves it
            // off screen until the next reload.
            disposable = object : BaseCallSubscriber<Any?>() {
                override fun onSuccess(baseRsps: BaseRsps<Any?>) {
                    Tnormal(getString(R.string.hint_success))
                    proDialogDismiss()
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any?>?) {
                    super.onError(code, baseRsps)
                    proDialogDismiss()
                    showErr(baseRsps?.msg)
                }
            }
        }?.start()
    }
}
