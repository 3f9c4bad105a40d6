/*
 * Collects a remark and a set of images and videos for one medication history entry, then submits
 * them. Media arrives from the album picker or from sticky ImgModelEvent and RemarkEvent posts
 * into mTempList. changeList merges it into mList, which the grid shows, and rebuilds mCheckList,
 * which the preview gallery uses, in the same order. On submit, addPhoto checks the text and
 * builds a MedicationNoteModel. toPhoto then uploads items one at a time, each callback starting
 * the next, and finally sends the remark and posts MedicationSonUpEvent.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.api.BaseCallOSubscriber
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.MedicationNoteModel
import com.miritix.skdy.android.teacher.mvp.model.MedicationSonUpEvent
import com.miritix.skdy.android.teacher.mvp.model.RemarkEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AddGrowUpAdapter
import com.miritix.skdy.android.teacher.utils.StaggeredUtils
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.dip2px
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.miritix.skdy.android.teacher.R

/**
 * 用药提醒消息
 */
class MedicationRemarkActivity : BaseActivity() {

    /**
     * Shared by the grid, the picker callback and both event handlers, which all call
     * notifyDataSetChanged after changing mList.
     */
    var adapter: AddGrowUpAdapter? = null
    private var etDesc: EditText? = null
    /**
     * Created fresh on each submit in addPhoto; toPhoto appends one path per uploaded or reused
     * item before the remark is sent.
     */
    private var info: MedicationNoteModel?=null

    /**
     * Items shown in the grid; after changeList it holds all videos (type 2) first, then all
     * images (type 1).
     */
    val mList = mutableListOf<ImgModel>()
    /**
     * Staging buffer for incoming items; changeList empties it at the end of every call.
     */
    private val mTempList = mutableListOf<ImgModel>()
    /**
     * AlbumFile copy of mList in the same order; the gallery preview and the delete action index
     * it by the same position as mList.
     */
    val mCheckList = mutableListOf<AlbumFile>()

    @JvmField
    @Autowired
    var pageName = ""

    /**
     * Filled from the launch extras; addPhoto copies it into the submitted model.
     */
    @JvmField
    @Autowired
    var medcineHistoryId = ""

    override fun getLayoutResource(): Int = R.layout.activity_add_medication_remark

    /*************************************生命周期 s*************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        // Album is configured here, before any picker or gallery can be opened from the grid or
        // buttons.
        initAlbum()
        initData()
        initView()
        initViewChange()
    }

    /**
     * 相册初始化
     */
    private fun initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build())
    }
    /*************************************生命周期 e*************************************/

    /*************************************逻辑处理 s*************************************/

    //非数据绘制
    private fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        etDesc = findViewById(R.id.et_desc)
        baseRy.layoutManager=GridLayoutManager(this,3)
        // Passes the screen width minus 40dp to the adapter, e.g. 1080px at density 3 gives 1080 −
        // 120 = 960px.
        adapter = AddGrowUpAdapter(mList,  resources.displayMetrics.widthPixels-dip2px(40F))
        adapter?.setOnListener { positon: Int, type: String, model: ImgModel? ->
            when (type) {
                "add" -> addImageAndVideo()
                "gallery" -> {
                    // Opens the preview at the tapped position in mCheckList, which only matches
                    // the tapped grid item because both lists share one order.
                    Album.galleryAlbum(this)
                            .widget(
                                    Widget.newDarkBuilder(this)
                                            .title(resources.getString(R.string.tv_gallery))
                                            .build()
                            )
                            .checkedList(mCheckList as ArrayList<AlbumFile>)
                            .currentPosition(positon)
                            .start()
                    Linfo("预览开始")
                }
                "close" -> DelDialog()
                        .setOnListener {
                            // Removes the same index from both lists so they stay aligned, then
                            // refreshes the image and video counts.
                            mList.removeAt(positon)
                            mCheckList.removeAt(positon)
                            val stv_check = findViewById<TextView>(R.id.stv_check)
                            stv_check?.text = String.format(
                                    resources.getString(R.string.stv_check),
                                    StaggeredUtils.imgSize(mList),
                                    StaggeredUtils.videoSize(mList)
                            )
                            adapter?.notifyDataSetChanged()
                        }
                        .show(supportFragmentManager, "del")
            }
        }
        baseRy.addItemDecoration(SpaceItemDecoration(0, dip2px(12F), 0, dip2px(8F)))
        baseRy.adapter = adapter
        // The counter starts at zero images and zero videos until media arrives.
        findViewById<TextView>(R.id.stv_check)?.text = String.format(
                resources.getString(R.string.stv_check),
                0,
                0
        )
    }

    /**
     * 获取列表
     * 相册回调
     */
    fun addImageAndVideo() {
        // Allows up to 9 picks per session, with camera videos capped at 300000 ms (5 minutes) and
        // 10485760 bytes (10 MiB). Each session's picks are added to the items already shown.
        Album.album(this)
                .multipleChoice()
                .widget(
                        Widget.newDarkBuilder(this)
                                .title(resources.getString(R.string.tv_add_video_image))
                                .build()
                )
                .columnCount(3)
                .selectCount(9)
                .camera(true)
                .cameraVideoQuality(1)
                .cameraVideoLimitDuration(300000L)
                .cameraVideoLimitBytes(10485760L)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    // mediaType 1 maps to type 1 and any other value to type 2, so every picked
                    // file lands in one of the two groups that changeList keeps.
                    override fun onAction(it: ArrayList<AlbumFile>) {
                        for (albumFile in it) {
                            mTempList.add(
                                    ImgModel(
                                        albumFile.path,
                                        albumFile.bucketName,
                                            if(albumFile.mediaType==1)1 else 2
                                    )
                            )
                        }
                        changeList()
                        adapter?.notifyDataSetChanged()
                        findViewById<TextView>(R.id.stv_check)?.text = String.format(
                                resources.getString(R.string.stv_check),
                                StaggeredUtils.imgSize(mList),
                                StaggeredUtils.videoSize(mList)
                        )
                    }
                })
                .start()
    }

    private fun initViewChange() {
        // All three back controls call finish and all three confirm controls call addPhoto, so the
        // same submit path runs whichever one is tapped.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            addPhoto()
        }
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_grow_up).also {
            it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            it.setImageResource(R.mipmap.close)
            it.setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).also {
            it.setImageResource(R.mipmap.check)
            it.setOnClickListener { addPhoto() }
        }
        findViewById<TextView>(R.id.tv1).also {
            it.text = resources.getText(R.string.tv_back)
            it.setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).also {
            it.text = resources.getText(R.string.tv_check)
            it.setOnClickListener { addPhoto() }
        }
    }

    /**
     * 上传数据
     */
    private fun addPhoto() {
        //判空
        if (etDesc?.text.isNullOrEmpty()) {
            // An empty remark stops the submit before the progress dialog or any network call.
            showErr(resources.getString(R.string.err_remarks_null))
            return
        }
        showProgressDialog("加载中..")
        info= MedicationNoteModel()
        info?.medcineHistoryId=medcineHistoryId
        info?.description=etDesc?.text.toString()

        // Starts the upload chain at the first item; an empty mList goes straight to sending the
        // remark.
        toPhoto(0)
    }

    //上传图片
    private fun toPhoto(index: Int) {
        // Once index passes the last item, every path has been collected. For example, two items
        // run toPhoto(0), then (1), then (2), which sends the remark.
        if (mList.size <= index) {
            val context = handler.createNetWork("classPhotoAdd")
            if (context != null) {
                context.setObservable(MainApiService.addHistoryRemark(info?:MedicationNoteModel()))
                context.setDisposable(object : BaseCallSubscriber<String>() {
                    override fun onSuccess(baseRsps: BaseRsps<String>) {
                        Tnormal(resources.getString(R.string.hint_success))
                        // Posts a sticky event, so a subscriber that registers later still
                        // receives it, then closes the progress dialog and the screen.
                        BusUtils.postSticky(MedicationSonUpEvent())
                        proDialogDismiss()
                        finish()
                    }
                    override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                        super.onError(code, baseRsps)
                        proDialogDismiss()
                    }
                })
                context.start()
            }
            return
        }
        val model = mList[index]
        // A path containing "group1" is treated as already stored on the server. Its raw path is
        // added without uploading, and the chain moves on.
        if (model.path?.contains("group1") == true) {
            //不需要上传
            info?.path?.add(model.path ?: "")
            toPhoto(index + 1)
            return
        }
        // Each item uploads on its own network context tagged with its index. The next item only
        // starts from the success callback, which keeps the paths in mList order.
        val context = handler.createNetWork("pageName$index")
        if (context != null) {
            context.setObservable(MainApiService.uploadFile(model.path ?: ""))
            context.setDisposable(object : BaseCallOSubscriber<List<String>?>() {
                override fun onSuccess(baseORsps: BaseORsps<List<String>?>?) {
                    //上传成功
                    val msg = baseORsps?.data as List<String>?
                    if (msg != null && msg.size >= 3) info?.path?.add(msg[2])
                    toPhoto(index + 1)
                }

                // On failure the chain stops, so neither the later items nor the remark itself is
                // sent.
                override fun onError(code: Int?, baseORsps: BaseORsps<List<String>?>?) {
                    super.onError(code, baseORsps)
                    proDialogDismiss()
                    showErr(resources.getString(R.string.hint_fail))
                }
            })
            context.start()
        }
    }



    /**
     * EventBus 接收
     */

    override fun onStart() {
        super.onStart()
        // Sticky events posted before this screen started are delivered on registration;
        // unregistering in onStop stops delivery while hidden.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList(event: ImgModelEvent) {
        // Removing the sticky event stops a later onStart from delivering it again and adding the
        // same items twice.
        BusUtils.removeStick(event)
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.text = String.format(
                resources.getString(R.string.stv_check),
                StaggeredUtils.imgSize(mList),
                StaggeredUtils.videoSize(mList)
        )
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList2(event: RemarkEvent) {
        BusUtils.removeStick(event)
        // Replaces the description. The new paths are staged, but changeList still merges in the
        // items already in mList.
        findViewById<EditText>(R.id.et_desc).setText(event.data.des?:"")
        mTempList.clear()
        event.data.path?.forEach {
            mTempList.add(ImgModel(
                it,
                if (it.contains(".jpg")||it.contains(".png")||it.contains(".jpeg")) 1 else 2))
        }
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.text = String.format(
                resources.getString(R.string.stv_check),
                StaggeredUtils.imgSize(mList),
                StaggeredUtils.videoSize(mList)
        )
    }

    /**
     * Merges staged and current items and reorders them. For example, staged [image A] with mList
     * [video B] gives mList [B, A]. Items of any type other than 1 or 2 are dropped.
     */
    private fun changeList() {
        mTempList.addAll(mList)
        mList.clear()
        mTempList.forEach { if (it.type == 2) mList.add(it) }
        mTempList.forEach { if (it.type == 1) mList.add(it) }
        mCheckList.clear()
        // After the filter above, every item has type 1 or 2, so each gets one AlbumFile and the
        // indexes of both lists match.
        mList.forEach { m ->
            if (m.type != 0) {
                mCheckList.add(AlbumFile().also {
                    m.path?.let { path->
                        it.path = if (path.contains("group1"))  PropertyUtils.getPropertiesByName("img")+m.path else m.path
                    }
                    it.mediaType = m.type
                    it.bucketName = m.name
                })
            }
        }
        mTempList.clear()
    }

    private fun initData() {}
    /*************************************逻辑处理 e*************************************/
}
