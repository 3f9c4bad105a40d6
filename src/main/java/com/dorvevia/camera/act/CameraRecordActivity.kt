/*
 * Hosts a full-screen camera view and collects the photos and videos it reports, handing them back
 * together when the user leaves. Each capture callback tags the ImgModel (1 for a photo, 2 for a
 * video), stores it in its own list and refreshes the view's counter with the combined count. On
 * back, videos and then photos are merged into one list, posted as a sticky ImgModelEvent through
 * BusUtils, and the activity finishes.
 */
package com.dorvevia.camera.act

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.dorvevia.camera.R
import com.dorvevia.camera.listener.OnBackClickListener
import com.dorvevia.camera.listener.RetPathListener
import com.dorvevia.camera.view.CameraViewTemp
import com.evdelia.utils.commons.toast.Tnormal

class CameraRecordActivity : BaseActivity() {

    private val mImgList: MutableList<ImgModel> = mutableListOf()
    private val mVideoList: MutableList<ImgModel> = mutableListOf()
    /**
     * Reused as the result on every back press; it is cleared first so a repeated back press does
     * not post duplicate entries.
     */
    private val mRetList: MutableList<ImgModel> = mutableListOf()

    override fun getLayoutResource(): Int {
        //获取布局
        return R.layout.activity_record_camera
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBar()
        initView()

    }

    private fun initBar() {
        // From API 19 the hide-navigation and sticky immersive flags are added to the layout
        // flags, so the bars stay hidden and hide again after a swipe reveals them; older versions
        // only hide the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView
            val options: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = options
        } else {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = option
        }
    }

    private fun initView() {

        val cameraView = findViewById<CameraViewTemp>(R.id.camera_view)
        cameraView.setOnBackClickListener(object : OnBackClickListener {
            override fun onBackClick() {

                //退出时把已拍摄的视频和图片一起发出
                mRetList.clear()
                // The posted order is all videos first, then all photos, each group in capture
                // order.
                mRetList.addAll(mVideoList)
                mRetList.addAll(mImgList)
                // The event receives mRetList itself rather than a copy made here.
                BusUtils.postSticky(ImgModelEvent(mRetList))
                finish()
            }
        })


        cameraView.setOnRetPathListener(object : RetPathListener {
            // A null model is ignored, so nothing is stored and the counter text is not changed.
            override fun retImgPath(imgModel: ImgModel?) {
                imgModel?.let {
                    it.type = 1
                    mImgList.add(it)
                    cameraView?.apply {
                        // The count covers photos and videos together; for example, after 2 photos
                        // and 1 video the string is formatted with "3", and the photo path goes to
                        // the view.
                        setOnChangeTakeText(
                            String.format(
                                this@CameraRecordActivity.resources.getString(R.string.stv_take),
                                (mImgList.size + mVideoList.size).toString()
                            ), it.path
                        )
                    }
                }
            }

            override fun retVideoPath(imgModel: ImgModel?, bitmap: Bitmap) {
                // Same flow as photos, but the video's preview bitmap is handed to the view
                // instead of a path.
                imgModel?.let {
                    it.type = 2
                    mVideoList.add(it)
                    cameraView?.apply {
                        setOnChangeVideoText(
                            String.format(
                                this@CameraRecordActivity.resources.getString(R.string.stv_take),
                                (mImgList.size + mVideoList.size).toString()
                            ), bitmap
                        )
                    }
                }
            }

            // Only shows the too-short message; neither list changes.
            override fun recordVideoShort() {
                Tnormal(
                    this@CameraRecordActivity,
                    resources.getString(R.string.tv_time_short)
                )
            }
        })
    }

}
