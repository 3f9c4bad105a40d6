/*
 * Shows the whole BannerBean list as one auto-playing banner row inside a vlayout DelegateAdapter.
 * onBindViewHolder copies each bean's local image and name into two parallel lists, so the image
 * and title at the same index come from the same bean. It then configures and starts the Banner
 * found in the inflated banner layout. Layout comes from the helper passed in, so the caller
 * decides how this single row is placed.
 */
package com.miritix.skdy.android.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.model.BannerBean
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.Transformer

class IndexBannerAdapter(private val list: List<BannerBean>, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {
    var listenner: ((BannerBean) -> Unit)? = null

    fun setOnListenner(listenner: (BannerBean) -> Unit) {
        this.listenner = listenner
    }
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * The banner is one row that holds every image, so the count stays 1 no matter how many beans
     * the list has.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 100
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The nullable cast means a missing rollpager view leaves the banner unconfigured instead
        // of throwing.
        val view = holder.getView(R.id.rollpager) as Banner?
        //设置图片集合
        val imgs = mutableListOf<Int>()
        val titles = mutableListOf<String>()
        // An empty list leaves both lists empty, and the banner is still started with no images.
        list.forEach {
            imgs.add(it.localImg)
            titles.add(it.bannerName)
        }
        view?.run {
            //设置banner样式
            setBannerStyle(5)
            //设置图片加载器
            setImageLoader( GlideImageLoader())
            //设置图片集合
            setImages(imgs)
            //设置banner动画效果
            setBannerAnimation(Transformer.Default)
            //设置标题集合
            setBannerTitles(titles)
            //设置是否自动轮播
            isAutoPlay(true)
            //设置轮播时间
            setDelayTime(3500)
            //设置指示器位置
            setIndicatorGravity( 7)

            // Called after all the setters so the banner begins with the images, titles and timing
            // set above.
            start()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.public_view_banner, parent, false))
    }
}
