/*
 * Shows the details of one posted dynamic entry: its publisher, posting time, description and a
 * three-column grid of its image and video paths. The data arrives as a sticky DynamicInfo event.
 * onCreate first builds the screen while model is still null. Once BusUtils.register runs in
 * onStart, getModel stores the model and reruns initViewChange and initView to fill everything in.
 * The bottom buttons depend on personType: type 1 gets back, edit and delete, any other value gets
 * only back. Tapping a grid item opens a video or image viewer.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.DynamicEvent
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.model.ImgModel3Event
import com.miritix.skdy.android.teacher.mvp.ui.adapter.StaggeredAdapter
import com.miritix.skdy.android.teacher.utils.StaggeredUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.dip2px

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicDescActivity : BaseActivity() {

    /**
     * Sent to AddActivity as the "pageName" extra, and used in delete as the prefix of the network
     * request tag.
     */
    private var pageName = "/app/DynamicDescActivity"

    var adapter: StaggeredAdapter? = null
    var baseRy: RecyclerView? = null
    /**
     * Divisor of the screen height in refreshList; for example, a 2400px tall screen gives a 600px
     * row height.
     */
    private var n = 4
    var u = 0.2f     //范围浮动

    /**
     * Keyed by each item's position in mDataList, not by its path.
     */
    val mTemp = mutableMapOf<Int,ImgModel>()
    val mList = mutableListOf<ImgModel>()
    /**
     * Every path of the current model, in order; the adapter is built directly on this list.
     */
    val mDataList = mutableListOf<ImgModel>()            //dataList

    /**
     * Only the type 1 entries of mDataList, so the index sent to the image viewer counts images
     * only and skips videos.
     */
    private val mImgList = mutableListOf<ImgModel>()         //幼时动态-图片类型

    private var model: DynamicInfo? = null

    /**
     * Builds one ImgModel per path, numbered from "1". A null model, null path or empty path gives
     * an empty list. For example, ["a.jpg","b.mp4"] becomes ("a.jpg","1",1) and ("b.mp4","2",2).
     */
    private fun getList():MutableList<ImgModel>{
        val list = mutableListOf<ImgModel>()
        val path = model?.content?.path
        if (path != null) {
            if (path.size > 0){
                for (p in 1..path.size) {
                    //判断类型是否为图片类型
                    val type = if(path[p - 1].contains(".jpg") or path[p - 1].contains(".png")) 1 else 2
                    val element = ImgModel(path[p - 1],p.toString(),type)
                    list.add(element)
                }
            }
        }
        return list
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_desc
    }

    /**
     * At this point no sticky event has been delivered yet, because registration happens in
     * onStart, so both calls see a null model and show the non-owner layout with an empty grid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    private fun refreshList(){
        val dm = resources.displayMetrics
        val w = dm.widthPixels - dip2px(28f)
        val h = dm.heightPixels / n
        mDataList.forEachIndexed { index, item ->
            //加载图片
            val url = checkUrl(item.path, "")
            Glide.with(this).load(url).into(object: CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    item.width = (resource.intrinsicWidth * h / resource.intrinsicHeight).toFloat()
                    item.height = h.toFloat()
                    mTemp[index] = item

                    if(index == mDataList.size-1){
                        mList.addAll(StaggeredUtils.logic(w.toFloat(),mTemp,u))
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
    }

    private fun initView(){
        baseRy= findViewById(R.id.baseRy)

        // Both lists are cleared first, because getModel calls initView again and would otherwise
        // add its entries a second time.
        mDataList.clear()
        mImgList.clear()
        mDataList.addAll(getList())

        //初始化幼时动态-图片类型
        mDataList.forEach {
            if(it.type == 1)
                mImgList.add(it)
        }

        // A null model or path renders as the text "null", since string templates print null that
        // way.
        findViewById<TextView>(R.id.imgSize).text = "${model?.content?.path?.size}"
        findViewById<TextView>(R.id.desc).text = "${model?.content?.des}"

        //更改至头像
        val url = model?.headPath ?: model?.head
        findViewById<ImageView>(R.id.publisherIcon).loadImgUrlWithGlide(url,ImgOption.userOption)

        //更改至人员姓名
        val name = model?.className ?: ""
        // The "·" separator appears only when both className and senderName are non-empty. For
        // example, "A" and "B" give "A·B", while "A" with a null sender gives "A".
        findViewById<TextView>(R.id.publisherName).text = "$name${if (model?.className.isNullOrEmpty() || model?.senderName.isNullOrEmpty()) "" else "·"}${model?.senderName ?: ""}"

        //更改至时间
        findViewById<TextView>(R.id.publisherTime).text = "${model?.crtTime}"

        //计算瀑布流布局
        val dm = resources.displayMetrics
        // Content width handed to the adapter: the screen width minus 40dp.
        val w = dm.widthPixels  - dip2px(40f)

        //加载瀑布流列表
        adapter = StaggeredAdapter(mDataList, w)
        // pos is the index in mDataList, and type is that item's type from getList.
        adapter?.setOnListener { pos, type ->

            if(type != 1){     //非图片类型
                Utils.start("/app/VideoCheckActivity")
                    .withString("path", mDataList[pos].path)
                    .navigation(this)
                LoggerPrinter.log(4, null, Unit.toString())
            }else {        //图片类型
                // Starts at pos and is then replaced by the position of the same path in mImgList.
                // For example, with [b.mp4, a.jpg, c.jpg], tapping pos 2 gives index 1. If a path
                // appears twice, the last match wins.
                var index = pos
                mImgList.forEachIndexed { index1, imgModel ->
                    if (imgModel.path == mDataList[pos].path){
                        index = index1        //为正确图片选择显示第几张
                    }
                }
                Utils.start("/app/ImgCheckActivity").withInt("index",index).navigation(this)
                // Posted as sticky, so ImgCheckActivity can still receive the list after it starts
                // and registers, even though navigation is called first.
                BusUtils.postSticky(ImgCheckEvent(index, mImgList))
            }
        }
        baseRy?.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@DynamicDescActivity,3)
            itemAnimator = null
            adapter = this@DynamicDescActivity.adapter
        }

        // Guards against stacking a second decoration when initView runs again from getModel.
        if (baseRy?.itemDecorationCount == 0) baseRy?.addItemDecoration(
            SpaceItemDecoration(0, dip2px(12f), 0, dip2px(8f)
            )
        )
    }

    /**
     * 更改布局
     */
    private fun initViewChange() {
        // Every call rebinds all three bottom slots (ly1, ly2, ly3) together with their buttons
        // and labels, so calling it again after the model arrives replaces the listeners set while
        // the model was null.
        findViewById<ConstraintLayout>(R.id.publisherLy2).visibility = View.GONE

        //人员类型为1时可编辑删除
        if (model?.personType == 1){
            //ly1 ly3
            findViewById<LinearLayout>(R.id.ly1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE

            //修改
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                // In the owner layout the first slot, its button and its label all just close the
                // screen.
                finish()
            }
            findViewById<ImageButton>(R.id.btn_grow_up).let {
                it.background = ContextCompat.getDrawable(this,R.drawable.bg_circle_check_shadow_f)
                it.setImageResource(R.mipmap.app_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv1).let {
                it.text = resources.getText(R.string.tv_back)
                it.setOnClickListener {
                    finish()
                }
            }
            // For owners, the middle slot, its button and its label all lead to editInfo; in the
            // other branch the same slot becomes back.
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener { editInfo() }
            findViewById<ImageButton>(R.id.btn_all_dynamic).let {
                it.background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg_up,null)
                it.setImageResource(R.mipmap.app_edit_info)
                it.setOnClickListener {
                    editInfo()
                }
            }
            findViewById<TextView>(R.id.tv2).let {
                it.text = resources.getText(R.string.tv_modify)
                it.setOnClickListener {
                    editInfo()
                }
            }

            //删除
            findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                delete()
            }
            findViewById<ImageButton>(R.id.btn_function).let {
                it.background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg_err,null)
                it.setImageResource(R.mipmap.delete)
                it.setOnClickListener {
                    delete()
                }
            }
            findViewById<TextView>(R.id.tv3).let {
                it.text = resources.getText(R.string.tv_delete)
                it.setOnClickListener {
                    delete()
                }
            }

        }else {
            // Non-owners lose the outer slots, and the middle slot is restyled as a back button.
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                finish()
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).let {
                it.background = ContextCompat.getDrawable(this,R.drawable.bg_circle_check_shadow_f)
                it.setImageResource(R.mipmap.app_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).let {
                it.text = resources.getText(R.string.tv_back)
                it.setOnClickListener {
                    finish()
                }
            }
        }
    }

    /**
     * 编辑
     */
    private fun editInfo() {
        // Opens AddActivity with the child and org codes, using empty strings when they are null.
        Utils.start("/app/AddActivity")
            .withString("childId",model?.childId ?: "")
            .withString("orgCode",model?.orgCode ?: "")
            .withString("pageName",pageName)
            .navigation(this)
        // Carries the grid items, the name and description text read back from the views, the
        // family id (empty if null) and the whole model. Sticky posting lets AddActivity still
        // receive it after navigation has started.
        BusUtils.postSticky(ImgModel3Event(mDataList,findViewById<TextView>(R.id.publisherName)?.text.toString(),findViewById<TextView>(R.id.desc)?.text.toString(),model?.grownTreeFamilyId ?: "",model))
    }

    /**
     * 删除
     */
    private fun delete() {
        showProgressDialog("删除中。。。")
        // The request tag is pageName plus a random number from 0 to 100. If createNetWork returns
        // null, the safe calls mean nothing is sent.
        handler.createNetWork(pageName + (0..100).random())?.apply {
            setObservable(MainApiService.deleteGrownTree(model?.grownTreeFamilyId ?: ""))
            setDisposable(object: BaseCallSubscriber<Any>(){
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    this@DynamicDescActivity.Tnormal(resources.getString(R.string.hint_success))
                    // Posted as sticky before finishing, so screens that register later still
                    // receive DynamicEvent(2).
                    BusUtils.postSticky(DynamicEvent(2))

                    this@DynamicDescActivity.proDialogDismiss()
                    this@DynamicDescActivity.finish()
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    super.onError(code, baseRsps)
                    // Runs after the base class has handled the error and shows the generic
                    // err_msg text.
                    showErr(getString(R.string.err_msg))
                }
            })
        }?.start()
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any pending sticky DynamicInfo straight to getModel.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Runs on the main thread because it rewrites views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getModel(model: DynamicInfo){
        // Removes the event so that a later onStart does not deliver the same model again and
        // rebuild the screen.
        BusUtils.removeStick(model)
        this.model = model

        initViewChange()
        initView()
    }
}
