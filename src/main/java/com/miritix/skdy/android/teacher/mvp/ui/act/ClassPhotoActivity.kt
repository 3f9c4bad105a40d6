/*
 * Shows the class photo list in a RecyclerView and lets the teacher add, open, select and delete
 * photos. Paging goes through PagerPresenter: pull-to-refresh, load-more and the first load call
 * pagePresenter.getList, which calls back refreshList here; that is forwarded to
 * ClassPhotoPresenter, whose data arrives in refreshView and fills mList. The adapter's delType
 * flag switches between browse mode and delete mode, and onClickTv2 and onClickTv3 swap the
 * toolbar labels and icons to match. While the screen is started, a sticky ClassEvent on the bus
 * reloads the list.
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
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.ClassPhotoContract
import com.miritix.skdy.android.teacher.mvp.model.ClassEvent
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModelEvent
import com.miritix.skdy.android.teacher.mvp.presenter.ClassPhotoPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ClassPhotoAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassPhotoActivity : BaseActivity(), ClassPhotoContract.View, PageContract.View {

    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    /**
     * Lazy, so register(this, handler) runs on first access, not at construction; the first access
     * is the initial getList in initView.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        val p = PagerPresenter()
        p.register(this, handler)
        p
    }

    /**
     * Only used from refreshList, so it is created and registered when the pager first asks for a
     * page.
     */
    private val listPresenter: ClassPhotoContract.Presenter by lazy {
        val p = ClassPhotoPresenter()
        p.register(this, handler)
        p
    }

    private var adapter: ClassPhotoAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * The same list instance is handed to the adapter in initView; refreshView and onClickTv3
     * change it in place and then notify, so reassigning it would detach the adapter from later
     * updates.
     */
    var mList: MutableList<ClassPhotoModel> = arrayListOf()

    /**
     * Serves as the page key for refreshList, as the prefix of delete network tags and as an extra
     * passed to ClassPhotoSonActivity.
     */
    private  var  pageName = "/app/ClassPhotoActivity"

    //控件变换
    private fun initViewChange() {
        // Each toolbar action has three tap targets: ly1, tv1 and btn_grow_up close the screen;
        // ly2, tv2 and btn_all_dynamic go to onClickTv2; ly3, tv3 and btn_function go to
        // onClickTv3.
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_class_photo)
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish()}
        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener { finish() }
        val btn_grow_up = findViewById<ImageButton>(R.id.btn_grow_up)
        btn_grow_up.background= ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        btn_grow_up.setImageResource(R.mipmap.back)
        btn_grow_up.setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { onClickTv2() }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_add_photo)
        tv2.setOnClickListener { onClickTv2() }
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.setImageResource(R.mipmap.add_photo)
        btn_all_dynamic.setOnClickListener { onClickTv2() }
        val btn_function = findViewById<ImageButton>(R.id.btn_function)
        btn_function.setImageResource(R.mipmap.manage_photo)
        btn_function.setOnClickListener { onClickTv3() }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener { onClickTv3() }
        val tv3 = findViewById<TextView>(R.id.tv3)
        tv3.text = resources.getText(R.string.tv_manage)
        tv3.setOnClickListener { onClickTv3() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        // initData attaches the refresh listeners before initView issues the first page request.
        initData()
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            // true on load-more and false on pull-to-refresh; the result comes back through
            // refreshList and refreshView.
            pagePresenter.getList(this,true)
            // Schedules the indicator to close after 8000 ms as a fallback; refreshOnEnd closes it
            // sooner when the pager reports the end.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this,false)
            it.finishRefresh(8000)
        }
    }

    private fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)
        adapter = ClassPhotoAdapter(mList)
        // Opens the detail screen with the tapped item's classPhotoId and posts mList[position] as
        // a sticky event, which stays on the bus until removed.
        adapter?.setOnListener{ position,data->
            Utils.start("/app/DescActivity")
                .withString("pageName","/app/ClassPhotoActivity")
                .withString("classPhotoId",data.classPhotoId)
                .navigation(this)
            BusUtils.postSticky(ClassPhotoModelEvent(mList[position]))
            Linfo("跳转详情")
        }
        baseRy.adapter = adapter
        pagePresenter.getList(this,false)
    }

    //增加/取消按钮点击事件
    fun onClickTv2() {
        // In delete mode this button means cancel: clear delType and restore the browse-mode
        // labels, backgrounds and icons; otherwise it opens ClassPhotoSonActivity to add photos.
        if(adapter!=null && adapter!!.delType){
            adapter?.delType= false

            findViewById<TextView>(R.id.tv3).text = resources.getText(R.string.tv_manage)
            // Redraws every row so the adapter drops its delete-mode presentation.
            adapter?.notifyDataSetChanged()

            findViewById<LinearLayout>(R.id.ly1).visibility= View.VISIBLE

            findViewById<TextView>(R.id.tv2).text = resources.getText(R.string.tv_add_photo)

            val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
            btn_all_dynamic.background=ResourcesCompat.getDrawable(resources,R.drawable.btn_bg2,null)
            btn_all_dynamic.setImageResource(R.mipmap.add_photo)

            val btn_function = findViewById<ImageButton>(R.id.btn_function)
            btn_function.background=ResourcesCompat.getDrawable(resources,R.drawable.btn_bg1,null)
            btn_function.setImageResource(R.mipmap.manage_photo)

        }else{
            Utils.start("/app/ClassPhotoSonActivity")
                    .withString("pageName",pageName)
                    .navigation(this)
        }
    }

    //管理/删除按钮点击事件
    fun onClickTv3() {

        // In delete mode, each checked item gets its own delete request and is removed from mList
        // right after that request is issued, without waiting for its result.
        if(adapter!=null && adapter!!.delType){
            val iterator = mList.iterator()
            while (iterator.hasNext()) {//最安全的移除元素方法
                val item = iterator.next()
                if(item.isCheck) {
                    showProgressDialog("删除中...")
                    // A null id is sent as an empty string.
                    deletePhoto(item.classPhotoId ?: "")
                    iterator.remove()
                }
            }
            adapter?.notifyDataSetChanged()
        }else{
            // Entering delete mode hides ly1 and sets delType, so the next tap on this button
            // deletes instead of entering the mode again.
            findViewById<LinearLayout>(R.id.ly1).visibility= View.GONE

            adapter?.delType= true

            findViewById<TextView>(R.id.tv3).text = resources.getText(R.string.tv_del_photo)

            findViewById<TextView>(R.id.tv2).text = resources.getText(R.string.tv_cancel)
            val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
            btn_all_dynamic.background=ResourcesCompat.getDrawable(resources,R.drawable.btn_bg1,null)
            btn_all_dynamic.setImageResource(R.mipmap.close)

            val btn_function = findViewById<ImageButton>(R.id.btn_function)
            btn_function.background=ResourcesCompat.getDrawable(resources,R.drawable.btn_bg,null)
            btn_function.setImageResource(R.mipmap.delete)

            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Replaces the whole content with the new page. Each item's imgPath is rebuilt from scratch,
     * videos first with type 2, then pictures with type 1. For example, 1 video and 2 pics give
     * [video(2), pic(1), pic(1)]. Clearing imgPath first keeps repeated deliveries of the same
     * object from duplicating entries.
     */
    override fun refreshView(list: MutableList<ClassPhotoModel>) {
        //清除原数据集合
        mList.clear()
        list.forEach{
            it.imgPath.clear()
            it.videos.forEach { url->
                it.imgPath.add(ImgModel(url,2))
            }
            it.pic.forEach { url->
                it.imgPath.add(ImgModel(url,1))
            }
        }
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }
    override fun refreshOnEnd(isAdd: Boolean) {
        // finishLoadMore returns the layout, so the chain closes whichever indicator is running.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    override fun err() {
        // Shows a network error toast, then lets the pager step back just as back() does.
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Called by the pager presenter with the paging state; the list presenter fetches the page
        // under pageName.
        listPresenter.refreshList(this, isAdd, pageName, pager)
    }
    override fun onStart() {
        super.onStart()
        // Subscribing only between onStart and onStop limits delivery to when the screen is
        // started; sticky events posted while stopped are delivered on the next register.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * The sticky event is removed first so it does not fire again on the next onStart, then the
     * list reloads from the first page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList(event: ClassEvent) {
        // 移除
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }

    private fun deletePhoto(classPhotoId: String) {
        // Tags each request with pageName plus a random number from 0 to 100, such as
        // "/app/ClassPhotoActivity42", so several deletions started at once usually get distinct
        // tags. If createNetWork returns null, run is skipped and no request is sent.
        handler.createNetWork(pageName + (0..100).random())?.run{
            observable = MainApiService.classPhotoDelete(classPhotoId)
            disposable  = object: BaseCallSubscriber<Any>(){

                override fun onSuccess(baseRsps: BaseRsps<Any>) {
                    Tnormal(getString(R.string.hint_success))
                    proDialogDismiss()
                }
                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    // Lets the base subscriber handle the error first, then closes the progress
                    // dialog opened in onClickTv3.
                    super.onError(code, baseRsps)
                    proDialogDismiss()
                }
            }
            start()
        }
    }
}
