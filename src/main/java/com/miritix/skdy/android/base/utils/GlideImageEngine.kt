/*
 * Plugs Glide into the Matisse picker as its ImageEngine, so each thumbnail and preview the picker
 * shows is loaded by Glide. Still and GIF thumbnails get the same request: the placeholder, a
 * square resize-by-resize override and center-crop, passed with a RequestManager from
 * Glide.with(context) to loadImgUriWithManager. Full images drop the placeholder, take separate
 * width and height and run at high priority. Only loadGifImage calls Glide directly, using asGif
 * so the preview animates.
 */
package com.miritix.skdy.android.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.miritix.skdy.android.base.img.loadImgUriWithManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/**
 *desc：glide 的实现
 */
class GlideImageEngine : ImageEngine {
    override fun loadThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        imageView
            .loadImgUriWithManager(
                Glide.with(context),
                uri, RequestOptions().placeholder(placeholder)
                    .override(resize, resize)
                    .centerCrop()
            )
    }

    override fun loadGifThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // Same request as loadThumbnail; unlike loadGifImage, no asGif is applied here.
        imageView
            .loadImgUriWithManager(
                Glide.with(context),
                uri, RequestOptions().placeholder(placeholder)
                    .override(resize, resize)
                    .centerCrop()
            )
    }

    override fun loadImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        // Priority.HIGH lets Glide start this preview ahead of requests with lower priority.
        imageView
            .loadImgUriWithManager(
                Glide.with(context),
                uri,
                RequestOptions().priority(Priority.HIGH).override(resizeX, resizeY).centerCrop()
            )
    }

    override fun loadGifImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        Glide.with(context).asGif()
            .load(uri)
            .apply(
                RequestOptions().priority(Priority.HIGH)
                    .override(resizeX, resizeY)
                    .centerCrop()
            )
            .into(imageView)
    }

    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
