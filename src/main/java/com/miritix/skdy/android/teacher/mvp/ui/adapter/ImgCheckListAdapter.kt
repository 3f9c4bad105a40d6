/*
 * Image-only ViewPager adapter over a list of path strings. Each page is a zoomable PhotoView
 * loaded through Glide, and the view itself is the page key, matched by identity in
 * isViewFromObject and removed from the container in destroyItem.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.bm.library.PhotoView
import com.bumptech.glide.Glide

class ImgCheckListAdapter(
    private val list: List<String>,
    private val context: Context
) : PagerAdapter() {

    /**
     * 实例化item项；
     */
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = PhotoView(context)
        view.enable()
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The image fits inside the page without cropping, with zoom capped at 3.5 times.
        view.setMaxScale(3.5f)
        view.loadImgUrlWithManager(Glide.with(context),list[position],option = ImgOption.imgOption)
        container.addView(view)
        return view
    }

    /**
     * 销毁预加载以外的view对象;
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the PhotoView returned by instantiateItem, so the cast holds.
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
