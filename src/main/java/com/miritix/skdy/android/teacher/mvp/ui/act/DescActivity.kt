/*
 * Shows the detail of one post: its publisher, its description and a grid of its photos and
 * videos. The post arrives as a sticky ClassPhotoModelEvent. getList receives it on the main
 * thread while the activity is registered on the bus between onStart and onStop. getList fills
 * mDataList, the list the grid adapter gets, and fills mImgList with the images only. pageName and
 * ownership pick the header mode: back-only, class-photo edit, or own-post edit and delete. Taps
 * on items, edit and delete open other routes, post sticky events for them, or call the delete
 * API.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.GrowUpEvent
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModel2Event
import com.miritix.skdy.android.base.model.ImgModel3Event
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModelEvent
import com.miritix.skdy.android.teacher.mvp.model.DynamicModel
import com.miritix.skdy.android.teacher.mvp.ui.adapter.StaggeredAdapter
import com.miritix.skdy.android.teacher.utils.StaggeredUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.dip2px

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_desc.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DescActivity : BaseActivity() {

    private var n = 4

    private var u = 0.2f
    val mTemp = mutableMapOf<Int, ImgModel>()
    /**
     * Output of StaggeredUtils.logic.
     */
    private val mList = mutableListOf<ImgModel>()
    /**
     * Every media item of the post, in event order; item positions in the adapter's click callback
     * index into this list.
     */
    private val mDataList = mutableListOf<ImgModel>()

    /**
     * Only the items with type 1, kept in event order, so an index here is an image's position in
     * the image viewer.
     */
    private val mImgList = mutableListOf<ImgModel>()

    /**
     * Publisher fields copied from the event in getList; initViewChange2 forwards them as extras
     * to the grow-up editor.
     */
    var headPath: String? = null
    var userName: String? = null
    var time: String? = null
    var userId: String? = null

    var baseRy: RecyclerView? = null
    var adapter: StaggeredAdapter? = null

    @JvmField
    var pageName: String = ""//判断该页面是从哪一个地方跳转过来，/app/ClassPhotoActivity  /app/GrowUpActivity

    @JvmField
    var classPhotoId: String? = ""//班级相册id

    @JvmField
    var classMomentsId: String? = ""//成长圈id


    val data = DynamicModel()

    override fun getLayoutResource(): Int {
        return R.layout.activity_desc
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // Any value other than the two routes, including the default empty string, gets the
        // back-only header. getList may later call initViewChange or initViewChange2 again and
        // override this choice.
        when (pageName) {
            "/app/ClassPhotoActivity" -> {
                initViewChange1()
            }
            "/app/GrowUpActivity" -> {
                initViewChange2()
            }
            else -> {
                initViewChange()
            }
        }
        initView()
    }


    /**
     * 计算宽高
     */
    private fun refreshList() {
        val w = resources.displayMetrics.widthPixels - 28f.dip2px()
        val h = resources.displayMetrics.heightPixels / n
        for ((index, model) in mDataList.withIndex()) {

            val url = checkUrl(model.path, "")

            Glide.with(this@DescActivity).load(url).into(object : CustomTarget<Drawable>() {

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?
                ) {
                    model.width =
                        (resource.intrinsicWidth * h / resource.intrinsicHeight).toFloat()
                    model.height = h.toFloat()

                    mTemp[index] = model

                    if (index == mDataList.size - 1) {
                        mList.addAll(StaggeredUtils.logic(w.toFloat(), mTemp, u))
                        adapter?.notifyDataSetChanged()
                    }
                }

            })
        }
    }

    private fun initView() {
        baseRy = findViewById<RecyclerView>(R.id.baseRy)

        // The adapter is built over mDataList before any event data exists; getList refills that
        // list and calls notifyDataSetChanged on this adapter.
        adapter = StaggeredAdapter(
            mDataList,
            resources.displayMetrics.widthPixels - 40f.dip2px()
        )

        // type 1 is treated as an image; any other type opens the video viewer with that item's
        // path.
        adapter?.setOnListener { position, type ->
            if (type != 1) {
                Utils.start("/app/VideoCheckActivity").withString(
                    "path",
                    mDataList[position].path
                ).navigation(this@DescActivity)
                LoggerPrinter.log(4, null, Unit.toString())
            } else {
                // Maps the grid position to the item's position in mImgList by matching path. For
                // example, with mDataList [video, imgA, imgB], tapping position 2 gives index 1.
                // The loop does not stop early, so the last path match wins; if nothing matches,
                // the grid position is kept.
                var index = position
                mImgList.forEachIndexed { ind, path ->
                    if (path.path == mDataList[position].path) {
                        index = ind
                    }
                }

                Utils.start("/app/ImgCheckActivity").withInt(
                    "index", index
                ).withString("pageName", pageName).navigation(this)
                // The image list goes as a sticky event after navigation is started, so the viewer
                // can still pick it up once it subscribes.
                BusUtils.postSticky(ImgCheckEvent(index, mImgList))
            }
        }

        baseRy?.apply {
            setHasFixedSize(true)
            // Three fixed columns; clearing the item animator stops item animations when the whole
            // list is refreshed.
            layoutManager = GridLayoutManager(this@DescActivity, 3)
            itemAnimator = null
            adapter = this@DescActivity.adapter
            val top = 12f.dip2px()
            val bottom = 8f.dip2px()
            addItemDecoration(SpaceItemDecoration(0, top, 0, bottom))
        }
    }

    /**
     * Back-only header: the first publisher block is shown, and the second block, ly1 and ly3 are
     * hidden. Every remaining control only finishes the activity.
     */
    private fun initViewChange() {
        publisherLy.visibility = View.VISIBLE
        publisherLy2.visibility = View.GONE
        ly1.visibility = View.GONE
        ly3.visibility = View.GONE

        ly2.setOnClickListener {
            finish()
        }

        btn_all_dynamic.apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }

        tv2.apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }

    }

    /**
     * Class-photo header: the left controls finish the activity. ly2, btn_all_dynamic and tv2 all
     * open the same editor and pass it the same data. ly3 is hidden, so there is no delete action
     * in this mode.
     */
    private fun initViewChange1() {
        publisherLy.visibility = View.GONE
        publisherLy2.visibility = View.VISIBLE
        ly3.visibility = View.GONE

        ly1.setOnClickListener {
            finish()
        }

        btn_grow_up.apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }

        tv1.apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }


        ly2.setOnClickListener {
            Utils.start("/app/ClassPhotoSonActivity").withString(
                "pageName",
                "pageName"
            ).navigation(this@DescActivity)

            // Sends the current media list, the shown name and description, and classPhotoId, or
            // "" when it is null. If a view is absent, its safe call yields null and toString
            // turns that into the text "null".
            BusUtils.postSticky(
                ImgModel2Event(
                    mDataList,
                    publisherName2?.text.toString(),
                    desc?.text.toString(),
                    classPhotoId ?: ""
                )
            )
        }

        btn_all_dynamic.apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
            setImageResource(R.mipmap.edit)
            setOnClickListener {
                Utils.start("/app/ClassPhotoSonActivity").withString(
                    "pageName",
                    "pageName"
                ).navigation(this@DescActivity)

                BusUtils.postSticky(
                    ImgModel2Event(
                        mDataList,
                        publisherName2?.text.toString(),
                        desc?.text.toString(),
                        classPhotoId ?: ""
                    )
                )
            }
        }

        tv2.apply {
            text = resources.getText(R.string.tv_edit)
            setOnClickListener {
                Utils.start("/app/ClassPhotoSonActivity").withString(
                    "pageName",
                    "pageName"
                ).navigation(this@DescActivity)

                BusUtils.postSticky(
                    ImgModel2Event(
                        mDataList,
                        publisherName2?.text.toString(),
                        desc?.text.toString(),
                        classPhotoId ?: ""
                    )
                )

            }
        }
    }

    /**
     * Own-post header: the left controls go back, ly2, btn_all_dynamic and tv2 open
     * AddGrowUpActivity, and btn_function, ly3 and tv3 delete. ly3's visibility is not changed
     * here, so it keeps its layout value or the GONE set by an earlier initViewChange call.
     */
    private fun initViewChange2() {
        publisherLy.visibility = View.VISIBLE
        publisherLy2.visibility = View.GONE

        ly1.setOnClickListener {
            finish()
        }

        btn_grow_up.apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }


        tv1.apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }

        ly2.setOnClickListener {

            // The publisher extras are null until getList has stored them from an event.
            Utils.start("/app/AddGrowUpActivity").withString(
                "pageName",
                "pageName"
            ).withString("headPath", headPath).withString("userName", userName)
                .withString("time", time).withString("userId", userId).navigation(this@DescActivity)

            // Carries the same list and text as the class-photo edit path, but with classMomentsId
            // instead of classPhotoId.
            BusUtils.postSticky(
                ImgModel3Event(
                    mDataList,
                    publisherName?.text.toString(),
                    desc?.text.toString(),
                    classMomentsId ?: ""
                )
            )
        }

        btn_all_dynamic.apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
            setImageResource(R.mipmap.edit)
            setOnClickListener {
                Utils.start("/app/AddGrowUpActivity").withString(
                    "pageName",
                    "pageName"
                ).withString("headPath", headPath).withString("userName", userName)
                    .withString("time", time).withString("userId", userId).navigation(this@DescActivity)

                BusUtils.postSticky(
                    ImgModel3Event(
                        mDataList,
                        publisherName?.text.toString(),
                        desc?.text.toString(),
                        classMomentsId ?: ""
                    )
                )
            }
        }

        tv2.apply {
            text = resources.getText(R.string.tv_edit)
            setOnClickListener {
                Utils.start("/app/AddGrowUpActivity").withString(
                    "pageName",
                    "pageName"
                ).withString("headPath", headPath).withString("userName", userName)
                    .withString("time", time).withString("userId", userId).navigation(this@DescActivity)

                BusUtils.postSticky(
                    ImgModel3Event(
                        mDataList,
                        publisherName?.text.toString(),
                        desc?.text.toString(),
                        classMomentsId ?: ""
                    )
                )
            }
        }

        btn_function.apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg, null)
            setImageResource(R.mipmap.delete)
            setOnClickListener {
                deletePhoto()
            }
        }

        ly3.setOnClickListener {
            deletePhoto()
        }

        tv3.apply {
            text = resources.getText(R.string.tv_del_photo)
            setOnClickListener {
                deletePhoto()
            }
        }
    }

    /**
     * Deletes by classMomentsId with a progress dialog; the dialog is dismissed on both success
     * and error.
     */
    fun deletePhoto(){
            showProgressDialog("删除中...")
            // The name given to createNetWork is pageName followed by a random integer from 0 to
            // 100 inclusive. If the handler returns null, nothing starts and the dialog stays
            // shown.
            getHandler().createNetWork(pageName + (0..100).random())?.apply {
                setObservable(MainApiService.classMomentsDelete(classMomentsId ?: ""))
                setDisposable(object : BaseCallSubscriber<Any>() {
                    override fun onSuccess(baseRsps: BaseRsps<Any>) {
                        this@DescActivity.Tnormal(
                            getString(R.string.hint_success)
                        )
                        proDialogDismiss()
                        // Both events are sticky, so the list and message screens can refresh when
                        // they next subscribe, after this activity has finished.
                        BusUtils.postSticky(GrowUpEvent())
                        //消息界面也刷新
                        BusUtils.postSticky(MsgEvent())
                        finish()
                    }

                    override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                        super.onError(code, baseRsps)
                        proDialogDismiss()
                        showErr(baseRsps?.msg)
                    }
                })
            }?.start()
    }

    /**
     * Sticky delivery means an event posted before this activity registered in onStart still
     * arrives here, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList(event: ClassPhotoModelEvent) {
        // Removing the sticky copy stops the same post from being delivered again each time
        // onStart registers this activity.
        BusUtils.removeStick(event)

        // Outside the class-photo route, the header is filled from the event and then rebuilt by
        // ownership. If the post's userId equals the logged-in user's, or both are null, the edit
        // and delete header is used; otherwise only back. In the class-photo route, only the
        // second publisher block is filled.
        if (this.pageName != "/app/ClassPhotoActivity") {
            headPath = event.data.headPath
            userName = event.data.name.toString()
            time = event.data.time
            userId = event.data.userId
            findViewById<TextView>(R.id.stv_check)?.text =
                String.format(
                    resources.getString(R.string.stv_check),
                    StaggeredUtils.imgSize(event.data.imgPath),
                    StaggeredUtils.videoSize(event.data.imgPath)
                )


            publisherName?.text = event.data.name.toString()
            desc?.text = event.data.des.toString()
            imgSize?.text = event.data.imgPath.size.toString()

            findViewById<CircleImageView>(R.id.publisherIcon)?.loadImgUrlWithManager(
                Glide.with(this),
                event.data.headPath,
                ImgOption.userOption
            )
            publisherTime?.text = event.data.time

            if (event.data.userId == AppManager.instance.userContract?.userData?.userId) {//此照片是该用户的  因此可以添加
                initViewChange2()
            } else {
                initViewChange()
            }
        } else {
            publisherName2?.text = event.data.name.toString()
            desc?.text = event.data.des.toString()
            publisherSource2?.text = resources.getString(R.string.tv_class_photo)
        }

        // The grid list and the image list are rebuilt from the same source in the same order,
        // which the path-matching index in the click listener relies on.
        mDataList.clear()
        mDataList.addAll(event.data.imgPath)
        mImgList.clear()
        event.data.imgPath.forEach {
            if (it.type == 1) {
                mImgList.add(it)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events only reach getList while the
        // activity is visible; sticky ones wait until then.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
}
