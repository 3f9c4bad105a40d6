/*
 * Loads album images into views with Glide for the album picker library, showing tips_img_err
 * while loading and tips_no_content if loading fails. File entries are loaded by their path.
 */
package com.miritix.skdy.android.base.widget

import android.widget.ImageView
import com.miritix.skdy.android.base.R
import com.bumptech.glide.Glide
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

class MediaLoader : AlbumLoader {

    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String?) {
        Glide.with(imageView.context)
            .load(url)
            .error(R.mipmap.tips_no_content)
            .placeholder(R.mipmap.tips_img_err)
            .into(imageView)
    }

}
