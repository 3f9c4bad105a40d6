/*
 * Screen for creating or editing a class photo album: the user enters a name and a description and
 * collects images and videos from the Album picker or from sticky events, and changeList merges
 * these into one preview list with videos first. On confirm, toPhoto walks that list by index.
 * Each local file is uploaded before moving to the next, while entries already on the server are
 * reused. After the last entry it calls the add or update endpoint, chosen by pageName. mTempList
 * is only a staging area that changeList empties, mList is what the adapter shows, and mCheckList
 * holds AlbumFile copies for the gallery preview.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModel2Event
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.BaseCallOSubscriber
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.ClassEvent
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModelEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AddGrowUpAdapter
import com.miritix.skdy.android.teacher.utils.StaggeredUtils
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.dip2px
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文件描述：班级相册 的 添加班级相册
 */
class ClassPhotoSonActivity : BaseActivity() {
    @JvmField
    var pageName = ""//跳转路径判断

    /**
     * Set only from an ImgModel2Event and copied into the model that gets saved; it stays empty
     * when creating a new album.
     */
    var classPhotoId = ""//相册ID

    /**
     * Recreated on every confirm by addPhoto, then filled with uploaded paths by toPhoto before it
     * is sent.
     */
    private var info : ClassPhotoModel? = null

    /**
     * Ordered videos first, then images. This is the adapter's backing list and the list toPhoto
     * walks.
     */
    val mList = ArrayList<ImgModel>()

    /**
     * Holds incoming items only until changeList merges them into mList and clears it.
     */
    private val mTempList = ArrayList<ImgModel>()

    /**
     * Rebuilt by changeList from mList and passed to the gallery preview. The "close" action
     * removes the same position from this list and from mList.
     */
    val mCheckList = ArrayList<AlbumFile>()

    var adapter: AddGrowUpAdapter?=null

    private var etName : EditText? = null

    private var etDesc : EditText?=null

    override fun getLayoutResource(): Int {
        return R.layout.activity_add_class_photo
    }

    /**
     * initAlbum runs first so Album is configured before any picker or gallery started from the
     * adapter listener opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initAlbum()
        initData()
        initView()
        initViewChange()
    }

    private fun initAlbum() {//创建一些Album的参数。
        val config = AlbumConfig.newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .build()
        // Sets Album's global configuration, with MediaLoader as the album loader, and repeats on
        // every onCreate.
        Album.initialize(config)
    }

    private fun initView(){
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        etName = findViewById(R.id.et_name)
        etDesc = findViewById(R.id.et_desc)
        baseRy.layoutManager = GridLayoutManager(this, 3)
        // Width handed to the adapter: screen width in pixels minus dip2px(40f). For example, with
        // a width of 1080 and dip2px returning 120, size is 960.
        val size = resources.displayMetrics.widthPixels - dip2px(40f)
        adapter = AddGrowUpAdapter(mList,size)
        // i is the tapped position and s names the action. Any action other than "gallery", "add"
        // or "close" is ignored.
        adapter?.setOnListener{ i, s, _ ->
            when(s){
                "gallery"->{
                    // Opens a preview of mCheckList at the tapped position, so mCheckList must
                    // match mList's order.
                    Album.galleryAlbum(this)
                        .widget(
                            Widget.newDarkBuilder(this)
                                .title(resources.getString(R.string.tv_gallery))
                                .build()
                        )
                        .checkedList(mCheckList)
                        .currentPosition(i)
                        .start()
                    Linfo("预览开始")
                }
                "add"->{
                    addImageAndVideo()
                }
                "close"->{
                    DelDialog().setOnListener {
                        // Removal happens only after DelDialog confirms, and the same index is
                        // taken from both lists.
                        mList.removeAt(i)
                        mCheckList.removeAt(i)
                        findViewById<TextView>(R.id.stv_check)?.let {
                            val get = resources.getString(R.string.stv_check)
                            // Label shows image and video counts computed by StaggeredUtils over
                            // the updated mList.
                            val format = String.format(get, StaggeredUtils.imgSize(mList), StaggeredUtils.videoSize(mList))
                            it.text = format
                        }
                        adapter?.notifyDataSetChanged()
                    }.show(supportFragmentManager,"del")
                }
            }
        }
        val dip2px12 = dip2px(12f)
        val dip2px8 = dip2px(8f)
        val sid = SpaceItemDecoration(0, dip2px12, 0, dip2px8)
        baseRy.addItemDecoration(sid)
        baseRy.adapter = adapter
        findViewById<TextView>(R.id.stv_check)?.let {
            val get = resources.getString(R.string.stv_check)
            val format = String.format(get, 0, 0)
            it.text = format
        }
    }

    fun addImageAndVideo() {
        // Multiple choice in a 3-column grid with up to 9 picks and the camera enabled. Recorded
        // video is capped at 300000 for duration and 10 * 1048576 = 10485760 bytes.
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
            .cameraVideoLimitDuration(300000)
            .cameraVideoLimitBytes(10 * 1048576L)
            .onResult {
                // Each picked file becomes an ImgModel of type 1 when its mediaType is 1 and type
                // 2 otherwise. Picks are added to the items already shown, not swapped in for
                // them.
                it.forEach { file ->
                    mTempList.add(ImgModel(file.path, file.bucketName, if (file.mediaType == 1) 1 else 2))
                }
                changeList()
                adapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.stv_check)?.let { view ->
                    val get = resources.getString(R.string.stv_check)
                    val format = String.format(get, StaggeredUtils.imgSize(mList), StaggeredUtils.videoSize(mList))
                    view.text = format
                }
            }
            .start()
    }

    /**
     * Three pairs of controls (ly1/ly2, the two image buttons, tv1/tv2) share the same two
     * actions: close the screen or submit. ly3 stays hidden.
     */
    private fun initViewChange(){
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        ly1.setOnClickListener {
            finish()
        }
        val ly2 = findViewById<LinearLayout>(R.id.ly2)
        ly2.setOnClickListener {
            addPhoto()
        }
        val ly3 = findViewById<LinearLayout>(R.id.ly3)
        ly3.visibility = View.GONE
        val btn_grow_up = findViewById<ImageButton>(R.id.btn_grow_up)
        btn_grow_up.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        btn_grow_up.setImageResource(R.mipmap.close)
        btn_grow_up.setOnClickListener {
            finish()
        }
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.setImageResource(R.mipmap.check)
        btn_all_dynamic.setOnClickListener {
            addPhoto()
        }
        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)

        tv1.setOnClickListener {
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_check)

        tv2.setOnClickListener {
            addPhoto()
        }
    }

    private fun addPhoto() {
        // The name and the description must both be non-empty, otherwise an error shows and
        // nothing is sent.
        if (etName?.text.isNullOrEmpty()){
            showErr(getString(R.string.err_photo_name_null))
            return
        }
        if (etDesc?.text.isNullOrEmpty()){
            showErr(getString(R.string.err_photo_desc_null))
            return
        }
        showProgressDialog("加载中..")
        // A new model per submit means paths from an earlier failed attempt are not carried over.
        info = ClassPhotoModel()
        info?.classPhotoId = classPhotoId
        info?.name = etName?.text.toString()
        info?.des = etDesc?.text.toString()
        toPhoto(0)
    }

    // Uploads the items one after another starting at index, then saves the album
    private fun toPhoto(index: Int) {
        // Base case, reached when index passes the last item, including at once when mList is
        // empty, so an album with no media can still be saved.
        if (mList.size <= index) {
            getHandler().createNetWork("classPhotoAdd")?.apply {
                setObservable(if (this@ClassPhotoSonActivity.pageName == "/app/ClassPhotoActivity"){
                    MainApiService.classPhotoAdd(info?:ClassPhotoModel())
                }else{
                    MainApiService.classPhotoUpDate(info?:ClassPhotoModel())
                })
                setDisposable(object : BaseCallSubscriber<String>() {
                    override fun onSuccess(model: BaseRsps<String>?) {
                        // On success, imgPath is rebuilt from the saved paths, videos as type 2
                        // followed by pics as type 1. The model is posted as a sticky
                        // ClassPhotoModelEvent along with ClassEvent(0, 1, null), and the screen
                        // closes.
                        if (pageName == "/app/ClassPhotoActivity"){
                            Tnormal(resources.getString(R.string.s_add_photo))
                        }else{
                            Tnormal(resources.getString(R.string.s_up_photo))
                        }
                        info?.run {
                            imgPath.clear()
                            videos.forEach {
                                imgPath.add(ImgModel(it,2))
                            }
                            pic.forEach {
                                imgPath.add(ImgModel(it,1))
                            }
                            BusUtils.postSticky(ClassPhotoModelEvent(this))
                            BusUtils.postSticky(ClassEvent(0, 1, null))
                        }
                        proDialogDismiss()
                        finish()
                    }

                    override fun onError(rspsCode: Int?, model: BaseRsps<String>?) {
                        super.onError(rspsCode, model)
                        // On failure only the progress dialog closes, so the user can edit and
                        // submit again.
                        proDialogDismiss()
                    }
                })
            }?.start()
            return
        }
        val imgModel = mList[index]
        // A path containing "group1" is treated as already stored on the server, so it is added as
        // is in the else branch without uploading.
        if (imgModel.path?.contains("group1") != true) {
            // Each request gets its own tag built from the index, such as "pageName0",
            // "pageName1".
            getHandler().createNetWork("pageName$index")?.apply {
                setObservable(MainApiService.uploadFile(imgModel.path ?: ""))
                setDisposable(object : BaseCallOSubscriber<MutableList<String>>() {
                    override fun onSuccess(model: BaseORsps<MutableList<String>>?) {
                        // Only the third returned entry (index 2) is kept. If fewer than 3 entries
                        // come back, the item is dropped but the chain still moves on to the next
                        // index.
                        val dealLine = model?.data as List<String>?
                        if (dealLine != null && dealLine.size >= 3) {
                            if (imgModel.type == 1){
                                info?.pic?.add(dealLine[2])
                            }else{
                                info?.videos?.add(dealLine[2])
                            }
                        }
                        toPhoto(index + 1)
                    }

                    override fun onError(rspsCode: Int?, model: BaseORsps<MutableList<String>>?) {
                        super.onError(rspsCode, model)
                        // A failed upload stops the chain, so nothing is saved.
                        proDialogDismiss()
                        showErr(getString(R.string.hint_fail))
                    }
                })
            }?.start()
        } else {
            if (imgModel.type == 1){
                info?.pic?.add(imgModel.path?:"")
            }else{
                info?.videos?.add(imgModel.path?:"")
            }
            toPhoto(index + 1)
        }

    }

    /**
     * Sticky events posted before this screen starts are delivered when it registers here.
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
    fun getList(event: ImgModelEvent){
        // The sticky event is removed so that registering again on a later onStart does not add
        // the same items twice.
        BusUtils.removeStick(event)
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.let {
            val get = resources.getString(R.string.stv_check)
            val format = String.format(get, StaggeredUtils.imgSize(mList), StaggeredUtils.videoSize(mList))
            it.text = format
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun getList2(event: ImgModel2Event){
        BusUtils.removeStick(event)
        etName?.setText(event.name)
        etDesc?.setText(event.des)
        classPhotoId = event.classPhotoId
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.let {
            val get = resources.getString(R.string.stv_check)
            val format = String.format(get, StaggeredUtils.imgSize(mList), StaggeredUtils.videoSize(mList))
            it.text = format
        }
    }

    // Sorts videos before images and rebuilds the preview list
    private fun changeList(){
        // Example: mList [image A] and mTempList [video V, image B] give mList [V, B, A]. Items
        // whose type is neither 1 nor 2 are left out of mList.
        mTempList.addAll(mList)
        mList.clear()
        mTempList.forEach {
            if (it.type == 2){
                mList.add(it)
            }
        }
        mTempList.forEach {
            if (it.type == 1){
                mList.add(it)
            }
        }
        mCheckList.clear()
        mList.forEach {
            if (it.type != 0) {
                mCheckList.add(AlbumFile().apply {
                    // Server paths are given the value PropertyUtils returns for "img" as a prefix
                    // for preview only, and mList keeps the raw path.
                    path = if (it.path?.contains("group1") == true) PropertyUtils.getPropertiesByName("img") + it.path else it.path
                    mediaType = it.type
                    bucketName = it.name
                })
            }
        }
        // Cleared so that the next merge starts only from newly arrived items.
        mTempList.clear()
    }

    private fun initData() {

    }

}
