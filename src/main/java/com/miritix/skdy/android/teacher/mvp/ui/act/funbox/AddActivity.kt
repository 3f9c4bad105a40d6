/*
 * Composes a grow-up entry made of a text description and picked images and videos, then publishes
 * it. Media reach the screen from the album picker or from sticky bus events, are merged by
 * changeList into mList (videos before images), and are mirrored in mCheckList for gallery
 * preview. Publishing checks the description, builds a GrowUpInfo, uploads local files one at a
 * time through recursive toPhoto calls, and then sends either an add or an update request chosen
 * by pageName. On success it posts sticky events and finishes. Bus events are received only
 * between onStart and onStop.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.BaseCallOSubscriber
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.ContentInfo
import com.miritix.skdy.android.teacher.mvp.model.DynamicEvent
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.model.GrowUpInfo
import com.miritix.skdy.android.teacher.mvp.model.ImgModel3Event
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AddGrowUpAdapter
import com.miritix.skdy.android.teacher.utils.StaggeredUtils
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.commons.utils.dip2px
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddActivity : BaseActivity() {
    /**
     * Media shown in the grid and later uploaded; after changeList it holds type 2 entries first,
     * then type 1 entries, and it stays index-aligned with mCheckList.
     */
    private val mList: MutableList<ImgModel> = ArrayList<ImgModel>()
    /**
     * Staging buffer filled by the picker or by bus events and emptied by changeList, so it is
     * empty between merges.
     */
    private val mTempList: MutableList<ImgModel> = ArrayList<ImgModel>()
    /**
     * AlbumFile copy of mList used for the gallery preview; it is rebuilt in the same order, so
     * one position refers to the same item in both lists.
     */
    private val mCheckList: MutableList<AlbumFile> = ArrayList<AlbumFile>()
    private var etDesc: EditText? = null
    private var adapter: AddGrowUpAdapter? = null
    /**
     * Set only by ImgModel3Event; stays null when no such event arrives.
     */
    private var grownTreeFamilyId: String? = null
    /**
     * Receives the fields of an incoming ImgModel3Event model; after a successful update it is
     * refreshed and posted sticky.
     */
    private val model = DynamicInfo()
    /**
     * Filled from intent extras by the generated injector; pageName later selects between the add
     * and update requests.
     */
    @JvmField
    var childId: String? = ""

    @JvmField
    var orgCode: String? = ""

    @JvmField
    var pageName: String? = ""
    override fun getLayoutResource(): Int {
        return R.layout.activity_add_grow_up
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initAlbum()
        initView()
        initViewChange()
    }

    /**
     * Configures the album library with its media loader before the picker or gallery is opened.
     */
    private fun initAlbum() {
        Album.initialize(
            AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build()
        )
    }

    /**
     * Built anew on each publish and read by toPhoto and its upload callbacks.
     */
    private var info: GrowUpInfo? = null
    private fun initView() {


        etDesc = findViewById(R.id.et_desc)

        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        baseRy.layoutManager = GridLayoutManager(this, 3)
        adapter =
            AddGrowUpAdapter(
                mList,
                resources.displayMetrics.widthPixels - dip2px(40f)
            )
        adapter?.setOnListener { position, type, model ->
            when (type) {
                "add" -> {
                    addImageAndVideo()
                }

                "close" -> {
                    // After confirmation it removes the same index from mList and mCheckList,
                    // which only works because changeList keeps both lists aligned.
                    DelDialog().setOnListener {
                        mList.removeAt(position)
                        mCheckList.removeAt(position)
                        findViewById<TextView?>(R.id.stv_check)?.run {
                            text = String.format(
                                resources.getString(R.string.stv_check),
                                StaggeredUtils.imgSize(mList),
                                StaggeredUtils.videoSize(mList)
                            )
                        }
                        adapter?.notifyDataSetChanged()
                    }.show(supportFragmentManager, "del")
                }

                "gallery" -> {
                    // Opens the preview over mCheckList at the tapped position; the cast holds
                    // because the list is created as an ArrayList.
                    Album.galleryAlbum(this)
                        .widget(
                            Widget.newDarkBuilder(this)
                                .title(resources.getString(R.string.tv_gallery))
                                .build()
                        )
                        .checkedList(mCheckList as ArrayList<AlbumFile>)
                        .currentPosition(position)
                        .start()
                    Linfo("预览开始")
                }
            }
        }
        baseRy.addItemDecoration(
            SpaceItemDecoration(
                0, dip2px(12f), 0, dip2px(8f)
            )
        )
        baseRy.adapter = adapter

        // Counters start at zero until text is typed or media arrive.
        findViewById<TextView?>(R.id.stv_size)?.run {
            text = String.format(resources.getString(R.string.stv_size), 0)
        }
        findViewById<TextView?>(R.id.stv_check)?.run {
            text = String.format(resources.getString(R.string.stv_check), 0, 0)
        }

        etDesc?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Shows the current character count; a null sequence shows 0.
            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (charSequence == null) {
                    findViewById<TextView>(R.id.stv_size)?.run {
                        text = String.format(resources.getString(R.string.stv_size), 0)
                    }
                    return
                }
                findViewById<TextView>(R.id.stv_size)?.run {
                    text = String.format(
                        resources.getString(R.string.stv_size), charSequence.length
                    )
                }

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
    }

    /**
     * The nine-item limit applies to a single pick, and earlier items are kept because changeList
     * merges the new ones with mList. An album mediaType of 1 maps to type 1, and any other value
     * maps to type 2.
     */
    fun addImageAndVideo() {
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
            .cameraVideoLimitDuration(5 * 60 * 1000) // 限制录制的时长(毫秒 millisecond)。
            .cameraVideoLimitBytes(10 * 1024 * 1024) // 限制录制视频文件的大小，单位是byte。
            .onResult(Action<ArrayList<AlbumFile>> { result ->
                for (albumFile in result) {
                    mTempList.add(
                        ImgModel(
                            albumFile.path,
                            albumFile.bucketName,
                            if (albumFile.mediaType == 1) 1 else 2
                        )
                    )
                }

                // Must run before notifyDataSetChanged so that the adapter sees the merged,
                // reordered list.
                changeList()

                adapter?.notifyDataSetChanged()
                findViewById<TextView?>(R.id.stv_check)?.run {
                    text = String.format(
                        resources.getString(R.string.stv_check),
                        StaggeredUtils.imgSize(mList),
                        StaggeredUtils.videoSize(mList)
                    )
                }
            })
            .start()
    }

    private fun initViewChange() {
        // ly1, tv1 and btn_grow_up all finish the screen, while ly2, tv2 and btn_all_dynamic all
        // publish.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            addGrowUp()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).run {
            background =
                ContextCompat.getDrawable(this@AddActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background =
                ContextCompat.getDrawable(this@AddActivity, R.drawable.bg_circle_check_shadow_t)
            setImageResource(R.mipmap.app_publish)
            setOnClickListener {
                addGrowUp()
            }
        }

        findViewById<TextView>(R.id.tv1).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_note_grow_up)
            setOnClickListener { addGrowUp() }
        }
    }


    override fun onStart() {
        super.onStart()
        // Registration repeats on every start, so sticky events posted while the screen was
        // stopped are delivered when it returns.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList(event: ImgModelEvent) {
        // The sticky event is removed first; otherwise each later onStart would deliver it again
        // and add its media twice.
        BusUtils.removeStick(event)
        mTempList.addAll(event.mList)
        changeList()

        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.run {
            text = String.format(
                resources.getString(R.string.stv_check),
                StaggeredUtils.imgSize(mList),
                StaggeredUtils.videoSize(mList)
            )
        }
    }

    /**
     * New items go ahead of existing items of the same type, and items of any other type are
     * dropped. Example: mList [image A] plus staged [video B, image C] gives staged [B, C, A], so
     * the result is [B, C, A].
     */
    private fun changeList() {
        mTempList.addAll(mList)
        mList.clear()
        for (model in mTempList) {
            if (model.type == 2) {
                mList.add(model)
            }
        }
        for (model in mTempList) {
            if (model.type == 1) {
                mList.add(model)
            }
        }

        mCheckList.clear()
        for (model in mList) {
            if (model.type != 0) {
                val albumFile = AlbumFile()
                albumFile.path =
                    if (model.path?.contains("group1") == true) {
                        PropertyUtils.getPropertiesByName("img")
                            .plus(model.path)
                    } else {
                        model.path
                    }
                albumFile.mediaType = model.type
                albumFile.bucketName = model.name
                mCheckList.add(albumFile)
            }
        }
        // Cleared so that the next merge does not add these items again.
        mTempList.clear()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList2(event: ImgModel3Event) {
        BusUtils.removeStick(event)
        // Loads an existing entry: its family id, its model fields, its media and its description.
        grownTreeFamilyId = event.grownTreeFamilyId
        BeanUtils.mergeObject(model, event.model)
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<EditText>(R.id.et_desc).setText(event.des)
        findViewById<TextView>(R.id.stv_check)?.run {
            text = String.format(
                resources.getString(R.string.stv_check),
                StaggeredUtils.imgSize(mList),
                StaggeredUtils.videoSize(mList)
            )
        }
    }

    private fun addGrowUp() {
        // An empty description stops publishing before any upload starts.
        if (etDesc?.text.isNullOrEmpty()) {
            showErr(resources.getString(R.string.err_photo_desc_null))
        } else {
            showProgressDialog("加载中。。。")
            info = GrowUpInfo()
            info?.childId = childId
            info?.grownTreeFamilyId = grownTreeFamilyId
            info?.description = etDesc?.text.toString()
            info?.weather = "晴天"
            info?.week = TimeUtils.stringData()
            // Starts the upload chain at the first item; the progress dialog stays open until the
            // chain ends in success or failure.
            toPhoto(0)
        }
    }

    // Uploads the local files one after another, then submits the entry
    private fun toPhoto(index: Int) {
        // Base case: every item has been handled, so the entry itself is submitted.
        if (mList.size <= index) {
            handler.createNetWork("classPhotoAdd")?.run {
                val observable =
                    when (pageName) {
                        "/app/DynamicActivity" -> MainApiService.addGrownTreeList(
                            info ?: GrowUpInfo()
                        )

                        "/app/DynamicDescActivity" -> MainApiService.updateGrownTree(
                            info ?: GrowUpInfo()
                        )

                        else -> null
                    }

                // A request is built only for the two known page names.
                if (observable != null) {
                    this.observable = observable

                    this.disposable = object : BaseCallSubscriber<Any>() {
                        override fun onSuccess(baseRsps: BaseRsps<Any>) {
                            when (pageName) {
                                "/app/DynamicActivity" -> {
                                    Tnormal(this@AddActivity, resources.getString(R.string.hint_success))
                                    // DynamicEvent(2) is posted sticky so that it is still
                                    // delivered after this screen has finished.
                                    BusUtils.postSticky(DynamicEvent(2))
                                    proDialogDismiss()
                                    finish()
                                }

                                "/app/DynamicDescActivity" -> {
                                    Tnormal(this@AddActivity, resources.getString(R.string.hint_success))
                                    // Rebuilds the local model from the current user, the time,
                                    // the description and the uploaded paths, then posts it sticky
                                    // together with DynamicEvent(2).
                                    val user = AppManager.getInstance().userContract?.userData
                                    model.headPath = user?.headPath ?: ""
                                    model.className =
                                        String.format(
                                            getString(R.string.stv_title),
                                            user?.dutyName, user?.teacherName
                                        )
                                    model.crtTime = TimeUtils.parseTime7()
                                    if (model.content == null) {
                                        model.content = ContentInfo()
                                    }
                                    model.content?.des = info?.description
                                    // Stored paths are replaced only when info carries a file
                                    // list.
                                    info?.file?.run {
                                        model.content?.path?.clear()
                                        model.content?.path?.addAll(this)
                                    }
                                    BusUtils.postSticky(model)
                                    BusUtils.postSticky(DynamicEvent(2))
                                    proDialogDismiss()
                                    finish()
                                }

                            }
                        }

                        override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                            super.onError(code, baseRsps)
                            // Only the dialog is closed, so the screen stays open and publishing
                            // can be retried.
                            proDialogDismiss()
                        }
                    }
                }
                this.start()
            }

        } else {
            // This local variable shadows the model field.
            val model = mList[index]

            // Paths containing "group1" count as already uploaded and are added without a request.
            if (model.path?.contains("group1") == true) {
                info?.file?.add(model.path ?: "")
                toPhoto(index + 1)
            } else {
                // 开始上传
                handler.createNetWork("pageName$index")?.run {
                    // Each upload uses its own tag, built from the index.
                    this.observable = MainApiService.uploadFile(model.path ?: "")

                    this.disposable = object : BaseCallOSubscriber<MutableList<String>>() {
                        override fun onSuccess(baseORsps: BaseORsps<MutableList<String>>?) {
                            // The third entry of the response is kept only when it has at least
                            // three; otherwise nothing is added for this item, but the chain
                            // continues.
                            val imgList = baseORsps?.data as List<String>?
                            if ((imgList?.size ?: 0) >= 3) {
                                info?.file?.add(imgList?.get(2) ?: "")
                            }
                            // The next upload starts only after this one succeeds, so uploads run
                            // one at a time and the stored paths follow mList order.
                            toPhoto(index + 1)
                        }

                        override fun onError(code: Int?, baseORsps: BaseORsps<MutableList<String>>?) {
                            super.onError(code, baseORsps)
                            // A failed upload stops the chain, so nothing is submitted.
                            proDialogDismiss()
                            showErr(resources.getString(R.string.hint_fail))
                        }
                    }
                    this.start()
                }
            }
        }
    }
}
