/*
 * Shared Glide RequestOptions presets for the loaders in this package. Most show the no-content
 * mipmap while loading and the error mipmap on failure, and differ in cropping, disk caching and
 * video frame time.
 */
package com.miritix.skdy.android.base.img

import com.miritix.skdy.android.base.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ImgOption {
    val imgOption: RequestOptions = RequestOptions()
        .placeholder(R.mipmap.tips_no_content)
        .error(R.mipmap.tips_img_err)

    /**
     * Java callers see this as imgOptionOf(); it returns the same imgOption instance.
     */
    @JvmName("imgOptionOf")
    fun getImgOption(): RequestOptions = imgOption

    /**
     * DiskCacheStrategy.DATA keeps only the original fetched data on disk, not transformed
     * results.
     */
    val userOption: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .centerCrop()
        .placeholder(R.mipmap.tips_no_content)
        .error(R.mipmap.tips_img_err)

    val cameraOption: RequestOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.mipmap.tips_no_content)
        .error(R.mipmap.tips_img_err)

    /**
     * Glide's frame takes microseconds, so this picks the video frame at one second.
     */
    val videoOption: RequestOptions = RequestOptions()
        .frame(1000000)
        .centerCrop()
        .placeholder(R.mipmap.tips_no_content)
        .error(R.mipmap.tips_img_err)

    //默认
    val defaultOption: RequestOptions = RequestOptions()
        .error(R.mipmap.tips_img_err)

    /**
     * No placeholder or error image is set.
     */
    val fitOption: RequestOptions = RequestOptions()
        .fitCenter()
}
