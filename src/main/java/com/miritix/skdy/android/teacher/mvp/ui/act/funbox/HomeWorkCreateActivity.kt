/*
 * Screen for creating a homework entry with at most one image or video attached, then submitting
 * it. onCreate sets up the album library, rewires the header buttons, and binds a RecyclerView
 * adapter to the shared `info` model. The adapter's "add" event opens the media picker, which
 * fills `mList` and sets `info.pic` or `info.video`. Submitting checks `info` with `HWParity`,
 * asks for confirmation, then `toPhoto` walks `mList`. It uploads each local file one after
 * another before posting `info` with `addHomework`.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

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
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.BaseCallOSubscriber
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.miritix.skdy.android.teacher.mvp.model.HomeworkUpEvent
import com.miritix.skdy.android.teacher.mvp.presenter.HWParity
import com.miritix.skdy.android.teacher.mvp.ui.adapter.HomeworkCreateAdapter
import com.evdelia.utils.commons.toast.Tnormal
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import kotlin.random.Random

class HomeWorkCreateActivity : BaseActivity(){
    /**
     * Holds the picked media for upload; the picker clears it for each returned file, so it keeps
     * at most one entry.
     */
    private val mList = mutableListOf<ImgModel>()
    private var adapter: HomeworkCreateAdapter? = null
    private var pageName = "/app/HomeWorkCreateActivity"

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    /**
     * The same instance is handed to the adapter, the picker callback and the upload callbacks, so
     * changes made by any of them are seen by all.
     */
    private var info:HomeWorkModel = HomeWorkModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initAlbum()
        initViewChange()
        initView()
    }

    private fun initAlbum() {
        Album.initialize(
            AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build()
        )
    }

    private fun initView() {
        // Set before the adapter is built, so the adapter receives a model whose type is already
        // 1.
        info.type = 1
        val ry = findViewById<RecyclerView>(R.id.baseRy)
        adapter = HomeworkCreateAdapter(info,this)
        val manager = LinearLayoutManager(this)

        // Only the "add" key is handled; any other string the adapter sends does nothing.
        adapter?.setOnListener {
            when (it) {
                "add" -> {
                    addImageAndVideo()
                }
            }
        }
        ry.layoutManager = manager
        ry.adapter = adapter

        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_homework_add)
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_grow_up).background =
            ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        findViewById<ImageButton>(R.id.btn_grow_up).setImageResource(R.mipmap.back)
        findViewById<ImageButton>(R.id.btn_grow_up).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv1).text = resources.getText(R.string.tv_back)
        findViewById<TextView>(R.id.tv1).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg_err, null)
        findViewById<ImageButton>(R.id.btn_all_dynamic).setImageResource(R.mipmap.app_commit)
        findViewById<ImageButton>(R.id.btn_all_dynamic).setOnClickListener { mcBadInfo() }
        findViewById<TextView>(R.id.tv2).text = resources.getText(R.string.tv_commit_record)
        findViewById<TextView>(R.id.tv2).setOnClickListener { mcBadInfo() }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener{mcBadInfo()}
    }



    /**
     * `multipleChoice` combined with `selectCount(1)` still returns a list, but it holds no more
     * than one file.
     */
    private fun addImageAndVideo() {

        Album.album(this)// Image and video mix options.
            .multipleChoice()
            .widget(
                Widget.newDarkBuilder(this)
                    .title(resources.getString(R.string.tv_add_video_image))
                    .build()
            )
            .columnCount(3)
            .selectCount(1)
            .camera(true)
            .cameraVideoQuality(1)
            .cameraVideoLimitDuration(5 * 60 * 1000L) // Set maximum duration.
            .cameraVideoLimitBytes(10 * 1024 * 1024L) // Set the maximum file size.
            .onResult {
                for (albumFile in it) { // Return the selected result.
                    // Clearing inside the loop means only the last returned file would remain if
                    // several came back.
                    mList.clear()
                    mList.add(
                        ImgModel(
                            albumFile.path,
                            albumFile.bucketName,
                            if (albumFile.mediaType == AlbumFile.TYPE_IMAGE) 1 else 2
                        )
                    )
                    // Pic and video are kept mutually exclusive: choosing one nulls the other, so
                    // a new pick replaces the earlier attachment of either kind.
                    if (albumFile.mediaType == AlbumFile.TYPE_IMAGE) {
                        info.pic = albumFile.path
                        info.video = null
                    } else {
                        info.video = albumFile.path
                        info.pic = null
                    }
                }
                // Refreshes the whole list because the adapter reads `info` directly rather than a
                // diffed item list.
                adapter?.notifyDataSetChanged()
            }
            .start()
    }


    private fun mcBadInfo() {
        // `parityHWAdd` reports its error text through the lambda, and its Boolean result decides
        // whether to stop here.
        if (!HWParity.parityHWAdd(info) {
                showErr(it)
            }) {
            proDialogDismiss()
            return
        }
        SaveDialog().setText(resources.getString(R.string.hint_homework)).setOnListener {
            showProgressDialog("发布中...")
            // Starts the upload chain at the first picked item; the chain ends with the homework
            // submission.
            toPhoto(0)
        }.show(supportFragmentManager, "push")
    }

    private fun toPhoto(index: Int) {
        // Base case once every item has been handled; with an empty `mList` this is true at index
        // 0, so `info` is submitted as is.
        if(mList.size <= index){
            val context =
                handler.createNetWork(pageName + (0..100).random(Random))
            if (context != null) {
                context.setObservable(
                    MainApiService.addHomework(info)
                )
                context.setDisposable(object : BaseCallSubscriber<Any>() {
                    override fun onSuccess(t: BaseRsps<Any>?) {
                        proDialogDismiss()
                        Tnormal(getString(R.string.hint_success))
                        // Posted as sticky so a subscriber that registers after this screen
                        // finishes still receives it.
                        BusUtils.postSticky(HomeworkUpEvent())
                        finish()
                    }

                    override fun onError(e: Int?, t: BaseRsps<Any>?) {
                        super.onError(e, t)
                        proDialogDismiss()
                        showErr(t?.msg)
                    }
                })
                context?.start()
            }
            return
        }
        val mModel = mList[index]
        // Paths containing "group1" skip the upload and are copied straight into `info` before
        // moving to the next index.
        if (mModel.path?.contains("group1") == true){
            if (mModel.type == 1) {
                info.pic = mModel.path ?: ""
            } else {
                info.video = mModel.path ?: ""
            }
            toPhoto(index + 1)
            return
        }
        // Each upload is keyed by its index, so the requests in one chain get different tags.
        val context = handler.createNetWork("$pageName$index")
        if (context != null) {
            context.setObservable(
                MainApiService.uploadFile(mModel.path ?: "")
            )
            context.setDisposable(object : BaseCallOSubscriber<MutableList<String>>() {
                override fun onSuccess(t: BaseORsps<MutableList<String>>?) {
                    // Only the third URL is used. For example, data of ["a","b","c"] on an image
                    // sets `info.pic` to "c". A list with fewer than three entries leaves `info`
                    // unchanged, but the chain still goes on.
                    val urls = t?.data as MutableList<Any>?
                    if (urls != null && (urls?.size ?: 0) >= 3) {
                        if (mModel.type == 1) {
                            info.pic = urls[2] as String
                        } else {
                            info.video = urls[2] as String
                        }
                    }
                    // Recursing from the success callback keeps uploads sequential: the next item
                    // starts only after this one has finished.
                    toPhoto(index + 1)
                }

                override fun onError(e: Int?, t: BaseORsps<MutableList<String>>?) {
                    super.onError(e, t)
                    // A failed upload stops the chain, so nothing is submitted.
                    proDialogDismiss()
                    showErr(resources.getString(R.string.hint_fail))
                }
            })
            context?.start()
        }
    }

}
