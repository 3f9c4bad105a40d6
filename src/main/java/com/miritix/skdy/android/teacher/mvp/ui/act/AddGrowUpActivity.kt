/*
 * Lets a user write a description and attach images and videos, then uploads each local file in
 * turn and submits the collected paths as a new or updated moment. Media comes from the album
 * picker or from sticky bus events and is merged by changeList into mList, videos first.
 * mCheckList is kept as a parallel AlbumFile list for the gallery preview. Submission starts in
 * addPhoto, which creates a fresh ContentInfo. toPhoto then walks mList by index, appending each
 * stored path, and after the last item sends the add or update request and posts result events
 * before closing.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.miritix.skdy.android.base.model.GrowUpEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModel3Event
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.BaseCallOSubscriber
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModelEvent
import com.miritix.skdy.android.teacher.mvp.model.ContentInfo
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

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The five autowired fields are filled from intent extras by the injector run in onCreate.
 * pageName chooses add versus update, and the other four are copied into the ClassPhotoModel
 * posted after success.
 */
class AddGrowUpActivity : BaseActivity() {

    @JvmField @Autowired var pageName: String? = null
    @JvmField @Autowired var headPath: String? = null
    @JvmField @Autowired var userName: String? = null
    @JvmField @Autowired var time: String? = null
    @JvmField @Autowired var userId: String? = null

    /**
     * Set only from an ImgModel3Event when an existing moment is opened for editing; it stays null
     * for a new one and is copied into ContentInfo on submit.
     */
    var classMomentsId: String? = null
    private var info: ContentInfo? = null

    /**
     * Ordered media shown by the grid; after changeList every entry has type 2 for video or 1 for
     * image.
     */
    private val mList: MutableList<ImgModel> = mutableListOf()
    /**
     * Staging area for newly picked or received media; changeList merges it into mList and then
     * empties it.
     */
    private val mTempList: MutableList<ImgModel> = mutableListOf()
    /**
     * Mirrors mList entry by entry as AlbumFile objects for the gallery preview, so a removal uses
     * the same position in both lists.
     */
    private val mCheckList: MutableList<AlbumFile> = mutableListOf()
    private var etDesc: EditText? = null
    private var adapter: AddGrowUpAdapter? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_add_grow_up
    }

    /**
     * Utils.inject runs first so the autowired extras are set, and initAlbum must come before any
     * picker or gallery call made from the grid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initAlbum()
        initData()
        initView()
        initViewChange()
    }


    /**
     * Configures the album library with MediaLoader as its loader; this must happen before
     * Album.album or Album.galleryAlbum is used.
     */
    private fun initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .build())
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {
        etDesc = findViewById(R.id.et_desc)
        val baseRy: RecyclerView = findViewById(R.id.baseRy)
        baseRy.layoutManager = GridLayoutManager(this, 3)
        // Three-column grid. The adapter receives the screen width minus 40dp, e.g. 1080 - 120 =
        // 960 pixels at a density of 3, to size its cells.
        adapter = AddGrowUpAdapter(mList, resources.displayMetrics.widthPixels - dip2px(40f))
        // Type "add" opens the picker, "gallery" previews from the tapped position, and "close"
        // asks for confirmation before deleting.
        adapter?.setOnListener { position, type, _ ->
            when (type) {
                "add" -> addImageAndVideo()
                "gallery" -> {
                    Album.galleryAlbum(this)
                        .widget(Widget.newDarkBuilder(this)
                            .title(resources.getString(R.string.tv_gallery))
                            .build())
                        .checkedList(mCheckList as ArrayList<AlbumFile>)
                        .currentPosition(position)
                        .start()
                    Linfo("预览开始")
                }
                "close" -> DelDialog().setOnListener {
                    // Both lists are trimmed at the same index to keep them aligned, then the
                    // image and video counts are recounted from mList.
                    mList.removeAt(position)
                    mCheckList.removeAt(position)
                    findViewById<TextView>(R.id.stv_check)?.text = String.format(resources.getString(R.string.stv_check),
                        StaggeredUtils.imgSize(mList),
                        StaggeredUtils.videoSize(mList))
                    adapter?.notifyDataSetChanged()
                }.show(supportFragmentManager, "del")
            }
        }
        baseRy.addItemDecoration(SpaceItemDecoration(0, dip2px(12f), 0, dip2px(8f)))
        baseRy.adapter = adapter
        findViewById<TextView>(R.id.stv_size)?.text = String.format(resources.getString(R.string.stv_size), 0)
        findViewById<TextView>(R.id.stv_check)?.text = String.format(resources.getString(R.string.stv_check), 0, 0)
        findViewById<EditText>(R.id.et_desc).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Shows the current character count, falling back to 0 when no text is given.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (null == s) {
                    findViewById<TextView>(R.id.stv_size)?.text = String.format(resources.getString(R.string.stv_size), 0)
                    return
                }
                findViewById<TextView>(R.id.stv_size)?.text = String.format(resources.getString(R.string.stv_size), s.length)

            }
        })
    }


    private fun addImageAndVideo() {
        // Multi-select picker with camera that allows 9 files per pick. Camera videos are capped
        // at 5 * 60000 = 300000 ms and 10 * 1048576 = 10485760 bytes.
        Album.album(this)
            .multipleChoice()
            .widget(Widget.newDarkBuilder(this)
                .title(resources.getString(R.string.tv_add_video_image)).build())
            .columnCount(3)
            .selectCount(9)
            .camera(true)
            .cameraVideoQuality(1)
            .cameraVideoLimitDuration(5 * 60000L)
            .cameraVideoLimitBytes(10 * 1048576L)
            .onResult(object : Action<ArrayList<AlbumFile>> {
                override fun onAction(it: ArrayList<AlbumFile>) {
                    it.forEach {
                        // Media type 1 becomes image type 1 and anything else video type 2. New
                        // items go to mTempList so changeList can place them.
                        mTempList.add(ImgModel(it.path, it.bucketName, if (it.mediaType == 1) 1 else 2))
                    }
                    changeList()
                    adapter?.notifyDataSetChanged()
                    findViewById<TextView>(R.id.stv_check)?.text =
                        String.format(resources.getString(R.string.stv_check), StaggeredUtils.imgSize(mList), StaggeredUtils.videoSize(mList))
                }
            })
            .start()
    }

    private fun initViewChange() {

        // The rows, icon buttons and labels map to the same three actions: close, submit through
        // addPhoto, or open the camera route.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            addPhoto()
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            Utils.navigation(this, "/camera/Camera2RecordActivity")
        }

        findViewById<ImageButton>(R.id.btn_grow_up).let {
            it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            it.setImageResource(R.mipmap.back)
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).let {
            it.setImageResource(R.mipmap.push)
            it.setOnClickListener {
                addPhoto()
            }
        }
        findViewById<ImageButton>(R.id.btn_function).let {
            it.setImageResource(R.mipmap.take_pictur)
            it.setOnClickListener {
                Utils.navigation(this, "/camera/Camera2RecordActivity")
            }
        }


        findViewById<TextView>(R.id.tv1).let {
            it.text = resources.getText(R.string.tv_back)
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).let {
            it.text = resources.getText(R.string.tv_sub_grow_up)
            it.setOnClickListener {
                addPhoto()
            }
        }
        findViewById<TextView>(R.id.tv3).let {
            it.text = resources.getText(R.string.tv_take_picture)
            it.setOnClickListener {
                Utils.navigation(this, "/camera/Camera2RecordActivity")
            }
        }

    }

    private fun addPhoto() {

        // An empty description blocks submission with an error before any network call or progress
        // dialog.
        if (etDesc?.text.isNullOrEmpty()) {
            showErr(resources.getString(R.string.err_dy_desc_null))
            return
        }
        showProgressDialog("加载中。。。")
        // A new ContentInfo per attempt means paths gathered during an earlier failed run are not
        // carried into this one.
        info = ContentInfo()
        info?.classMomentsId = classMomentsId
        info?.description = "${etDesc?.text}"
        toPhoto(0)
    }


    // Uploads the media one after another, then submits the moment once every item is handled
    private fun toPhoto(index: Int) {
        // Base case, reached after the last item, or at once when mList is empty, in which case
        // the moment is submitted with no paths.
        if (mList.size <= index) {
            handler.createNetWork("dyAdd")?.apply {
                // Only the GrowUpActivity route creates a new moment; any other or null pageName
                // updates the one named by classMomentsId.
                observable = when (pageName) {
                    "/app/GrowUpActivity" -> {
                        MainApiService.addDynamicList(info ?: ContentInfo())
                    }
                    else -> {
                        MainApiService.updateDynamicList(info ?: ContentInfo())
                    }
                }
                disposable = object : BaseCallSubscriber<String>() {
                    override fun onSuccess(baseRsps: BaseRsps<String>) {
                        proDialogDismiss()
                        when (pageName) {
                            "/app/GrowUpActivity" -> {
                                Tnormal(this@AddGrowUpActivity, resources.getString(R.string.s_add_dy))
                            }
                            else -> {
                                Tnormal(this@AddGrowUpActivity, resources.getString(R.string.s_up_dy))
                            }
                        }
                        // Builds a local copy of the moment for listeners. A path counts as image
                        // type 1 when it contains .jpg, .png or .jpeg and as type 2 otherwise,
                        // e.g. a/b.mp4 becomes 2.
                        info?.run {
                            val model = ClassPhotoModel()
                            model.des = "${etDesc?.text}"
                            model.headPath = this@AddGrowUpActivity.headPath
                            model.name = this@AddGrowUpActivity.userName
                            model.time = this@AddGrowUpActivity.time
                            model.userId = this@AddGrowUpActivity.userId
                            this.path.forEach {
                                model.imgPath.add(ImgModel(it, if (it.contains(".jpg") || it.contains(".png") || it.contains(".jpeg")) 1 else 2))
                            }
                            BusUtils.postSticky(ClassPhotoModelEvent(model))
                        }
                        // Sticky posts let screens that register later still receive these refresh
                        // events after this activity finishes.
                        BusUtils.postSticky(GrowUpEvent())
                        BusUtils.postSticky(MsgEvent())
                        finish()
                    }

                    // A failed submit leaves the activity open with the progress dialog closed, so
                    // the user can submit again.
                    override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                        super.onError(code, baseRsps)
                        proDialogDismiss()
                        showErr(baseRsps?.msg)
                    }
                }
                start()
            }
            return
        }
        val imgModel = mList[index]
        // Paths containing "group1" are already on the server and need no upload
        if (imgModel.path?.contains("group1") == true) {
            info?.path?.add(imgModel.path ?: "")
            toPhoto(index + 1)
        } else {
            // Each upload runs under a key that carries its index, e.g. pageName0 or pageName1.
            // Its success callback calls toPhoto for the next index, so files go up strictly one
            // at a time.
            handler.createNetWork("pageName$index")?.apply {
                observable = MainApiService.uploadFile(imgModel.path ?: "")
                disposable = object : BaseCallOSubscriber<MutableList<String>>() {
                    override fun onSuccess(baseORsps: BaseORsps<MutableList<String>>?) {
                        // Only the third element of the returned list is kept as the stored path.
                        // A shorter or empty list adds nothing but still moves on to the next
                        // item.
                        val data = baseORsps?.data as List<*>?
                        if (!data.isNullOrEmpty() && data.size >= 3) {
                            info?.path?.add(data[2] as String)
                        }
                        toPhoto(index + 1)
                    }

                    // An upload error ends the chain: later items are not sent and no submit
                    // request is made.
                    override fun onError(code: Int?, baseORsps: BaseORsps<MutableList<String>>?) {
                        super.onError(code, baseORsps)
                        proDialogDismiss()
                        showErr(resources.getString(R.string.hint_fail))
                    }
                }
                start()
            }
        }
    }

    /**
     * Registering in onStart means sticky media events posted before this screen became visible
     * are delivered now.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }


    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: ImgModelEvent) {
        // The sticky event is removed first because onStart registers again each time, and a
        // lingering event would append the same media twice.
        BusUtils.removeStick(event)
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.text =
            String.format(resources.getString(R.string.stv_check), StaggeredUtils.imgSize(mList), StaggeredUtils.videoSize(mList))
    }


    /**
     * Used when editing: restores the moment id, its media and its description. Setting the text
     * also refreshes the length counter through the watcher.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList2(event: ImgModel3Event) {
        BusUtils.removeStick(event)
        classMomentsId = event.classMomentsId
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<EditText>(R.id.et_desc).setText(event.des)
        findViewById<TextView>(R.id.stv_check)?.text =
            String.format(resources.getString(R.string.stv_check), StaggeredUtils.imgSize(mList), StaggeredUtils.videoSize(mList))
    }


    // Rebuilds mList with videos (type 2) first, then images (type 1), and mirrors it into mCheckList
    private fun changeList() {
        // Worked case: mList [image A] and mTempList [video V, image B] give [V, B, A]. Within
        // each type, newer items come before older ones, and items of any other type are dropped.
        mTempList.addAll(mList)
        mList.clear()
        mTempList.forEach {
            if (it.type == 2) {
                mList.add(it)
            }
        }
        mTempList.forEach {
            if (it.type == 1) {
                mList.add(it)
            }
        }
        mCheckList.clear()
        mList.forEach {
            if (it.type != 0) {
                val albumFile = AlbumFile()
                // Paths containing group1 are prefixed with the value of the img property; local
                // paths stay unchanged.
                albumFile.path =
                    if (it.path?.contains("group1") == true) "${PropertyUtils.getPropertiesByName("img")}${it.path}" else it.path
                albumFile.mediaType = it.type
                albumFile.bucketName = it.name
                mCheckList.add(albumFile)
            }
        }
        // Emptying the staging list keeps the next merge from adding these items again.
        mTempList.clear()
    }

    private fun initData() {

    }
}
