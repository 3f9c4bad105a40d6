/*
 * Previews a single image, loaded from `path` into a zoomable PhotoView. The download button first
 * requests storage and internet permissions, then saves the image with DownloadSaveImg. The close
 * button finishes the activity.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.rxPermissions.RxPermissions

class ImgPreviewActivity : BaseActivity() {
    @JvmField
    var path: String = ""
    //region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initView, because initView reads `path` both to load the
        // image and to download it.
        Utils.inject(this)
        initView()

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_img_preview
    }

    //endregion
    //region 初始化
    private fun initView() {
        findViewById<TextView>(R.id.tv_close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_download).setOnClickListener {
            // RxPermissions emits true only when every requested permission is granted, so denying
            // either one leads to the error toast.
            RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET
            ).subscribe { granted ->
                when {
                    granted -> {
                        DownloadSaveImg.downloadImg(this@ImgPreviewActivity, path)
                    }
                    else -> this@ImgPreviewActivity.Terror(("没有获取能获取到权限"))
                }
            }
        }
        findViewById<PhotoView>(R.id.img).apply {
            enable()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The user can zoom up to 3.5 times the size shown by CENTER_INSIDE.
            setMaxScale(3.5f)
            loadImgUrlWithManager(
                Glide.with(this@ImgPreviewActivity),
                path,
                ImgOption.imgOption,
                true
            )

        }
    }
    //endregion
}
