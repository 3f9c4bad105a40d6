/*
 * Pages through a list of ImgModel in a ViewPager. Type 2 becomes a VideoView with media controls,
 * and any other type becomes a zoomable PhotoView loaded through Glide. Each page's view is itself
 * the key returned by instantiateItem, which isViewFromObject compares by identity and destroyItem
 * removes. setPrimaryItem pauses the videos on other pages and starts the one now shown, keeping
 * the last primary page in currentPrimary so a video is only started when the page actually
 * changes.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import androidx.viewpager.widget.PagerAdapter

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ImgModel
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Tnormal

class ImgCheckAdapter(
    private val list: List<ImgModel>,
    private val context: Context
) : PagerAdapter() {

    /**
     * 实例化item项；
     */
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        var view: View
        val data = list[position]
        // Only type 2 is treated as video; every other type is shown as an image.
        if (data.type == 2) {
            view = VideoView(context)
            view.setVideoPath(data.path)
            val mediaController = MediaController(context)
            view.setMediaController(mediaController)
            view.requestFocus()
            // Playback starts as soon as the page is built, neighbours preloaded off screen
            // included; setPrimaryItem then pauses those that are not shown. A failure to start is
            // printed, and the page is still added.
            try {
                view.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            view.setOnCompletionListener {
                // A message is shown each time a video plays to its end.
                Tnormal(context, "视频播放完了！")
            }
        } else {
            view = PhotoView(context)
            view.enable()
            view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The image fits inside the page without cropping and can be zoomed up to 3.5 times.
            view.setMaxScale(3.5f)
            view.loadImgUrlWithManager(
                Glide.with(context),
                list[position].path,
                option = ImgOption.imgOption
            )
        }
        container.addView(view)
        return view
    }

    /**
     * This is the last object passed to setPrimaryItem, compared by identity so a restart happens
     * only on a page change.
     */
    private var currentPrimary: Any? = null

    /**
     * Only the visible page plays its video; preloaded neighbours are kept paused.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // Every child of the pager is checked, so any video still playing on an off-screen page is
        // paused.
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is VideoView && child !== obj) child.pause()
        }
        // The pager can report the same primary page many times; this check starts the video only
        // the first time that page becomes primary.
        if (obj !== currentPrimary) {
            currentPrimary = obj
            if (obj is VideoView) obj.start()
        }
    }

    /**
     * 销毁预加载以外的view对象;
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the View returned by instantiateItem, so the cast holds.
        container.removeView(obj as View)
    }

    /**
     * 获取所有Item的个数；
     */
    override fun getCount(): Int {
        return list.size
    }

    /**
     * 判断instantiateItem（）方法返回的对象是否我们上一个方法的view对象；
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
