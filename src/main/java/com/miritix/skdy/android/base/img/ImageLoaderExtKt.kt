/*
 * Extension functions that load images into an ImageView through Glide, plus a path that shows a
 * video's first extracted frame. Most loaders first build a suffix with processImg and pass it to
 * checkUrl, which turns relative paths into full addresses on the configured image host. The video
 * path caches frames in videoMap, extracts them on a background thread and uses the view's tag to
 * drop results meant for a path the view no longer shows. A null ImageView never fails a call;
 * nothing is loaded.
 */
package com.miritix.skdy.android.base.img

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.evdelia.utils.base.RxHandler
import wseemann.media.FFmpegMediaMetadataRetriever

/**
 * Cache from checked video path to its extracted frame, shared by all views; background threads
 * write it, so every access synchronizes on the map itself.
 */
var videoMap = mutableMapOf<String, Bitmap>()

@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithGlide(
    url: String?,
    option: RequestOptions,
    shouldProcess: Boolean = false,
    shouldCheck: Boolean = true
) {
    // Suffix that checkUrl appends to some relative paths.
    val obj = processImg(this, shouldProcess)
    val imagePath = if (shouldCheck) {
        checkUrl(url, obj)
    } else url
    // With a null receiver the path is still computed but no request is made.
    this?.run {
        Glide.with(context)
            .load(imagePath)
            .apply(option)
            .dontAnimate()
            .into(this)
    }
}

fun ImageView?.loadImgUrlWithManager(glide: RequestManager, url: String?, shouldProcess: Boolean = false) {
    // Delegates with defaultOption and with checking on, so relative paths get the host prefix.
    loadImgUrlWithManager(glide, url, ImgOption.defaultOption, shouldProcess)
}

fun ImageView?.loadImgLocalUrlWithManager(glide: RequestManager, url: String?, shouldProcess: Boolean = false) {
    // Passes shouldCheck false, so the url reaches Glide exactly as given, with no host prefix or
    // suffix.
    loadImgUrlWithManager(glide, url, ImgOption.defaultOption, shouldProcess, false)
}

fun ImageView.loadImgResWithManager(glide: RequestManager, res: Int?) {
    glide.load(res)
        .apply(ImgOption.defaultOption)
        .into(this)
}

/**
 * type 1 loads the url as an image; any other value shows a frame taken from the video at the url
 */
@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithWifiManager(
    glide: RequestManager,
    url: String?,
    option: RequestOptions,
    type: Int = 1,
    shouldProcess: Boolean = false,
    shouldCheck: Boolean = true
) {
    val imgResize = processImg(this, shouldProcess)
    val imagePath = if (shouldCheck) {
        checkUrl(url, imgResize)
    } else url
    this?.run {
        // Any type other than 1 takes the video-frame path below.
        if (type == 1) {
            glide.load(imagePath)
                .apply(option)
                .dontAnimate()
                .into(this)
        } else {
            val videoPath = if (shouldCheck) {
                // No suffix here: the frame is read from the video file itself, so the cache key
                // is the host-prefixed path only.
                checkUrl(url)
            } else url
            if (synchronized(videoMap) { videoMap.containsKey(videoPath) }) {
                tag = videoPath
                RxHandler().post {
                    // A cache hit still posts through RxHandler rather than setting the bitmap
                    // directly.
                    this.setImageBitmap(synchronized(videoMap) { videoMap[videoPath] })
                }
            } else {
                // tag holds the video path whose frame this view shows or is extracting
                if (tag != videoPath) {
                    // Stays set after a successful extraction, so later calls for the same path
                    // start no new one; a failed extraction resets it to 0.
                    tag = videoPath
                    this.setImageResource(R.mipmap.tips_no_content)
                    // One new thread per extraction; the retriever is released in finally whether
                    // or not a frame was read.
                    Thread(Runnable {
                        var bitmap: Bitmap? = null
                        val mmr = FFmpegMediaMetadataRetriever()
                        try {
                            mmr.setDataSource(videoPath)
                            bitmap = mmr.frameAtTime
                            videoPath?.let { s ->
                                bitmap?.let {
                                    // Only non-null frames are cached, so a failed path is never
                                    // served from the map.
                                    synchronized(videoMap) { videoMap[s] = it }
                                }
                            }
                        } catch (e: Exception) {
                            // bitmap stays null; the tag is reset on the main thread below.
                        } finally {
                            mmr.release()
                        }
                        RxHandler().post {
                            // The view may have been rebound to another path while this thread
                            // ran; the result is applied only if the tag still matches.
                            if (tag == videoPath) {
                                if (bitmap == null) {
                                    // Resetting the tag lets the next call for this path start a
                                    // new extraction.
                                    tag = 0
                                    setImageResource(R.mipmap.tips_img_err)
                                } else {
                                    setImageBitmap(bitmap)
                                }
                            }
                        }
                    }).start()
                }
            }
        }
    }
}

@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithManager(
    glide: RequestManager,
    url: String?,
    option: RequestOptions,
    shouldProcess: Boolean = false,
    shouldCheck: Boolean = true
) {
    val imgResize = processImg(this, shouldProcess)
    val imagePath = if (shouldCheck) {
        checkUrl(url, imgResize)
    } else url
    this?.run {
        // Unlike the other url loaders, this one does not call dontAnimate.
        glide.load(imagePath)
            .apply(option)
            .into(this)
    }
}

@SuppressLint("CheckResult")
fun ImageView?.loadImgUriWithManager(glide: RequestManager, uri: Uri, option: RequestOptions) {
    this?.run {
        glide.load(uri)
            .dontAnimate()
            .apply(option)
            .into(this)
    }
}

@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithManager(glide: RequestManager, url: Int?, option: RequestOptions) {
    this?.run {
        glide.load(url)
            .apply(option)
            .into(this)
    }
}


@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithThumbnail(
    glide: RequestManager,
    thumb: String?,
    url: String?,
    option: RequestOptions,
    shouldProcess: Boolean = false
) {
    // The thumbnail request loads thumb unchecked, while the main request uses the checked and
    // suffixed path.
    val imagePath = checkUrl(url, processImg(this, shouldProcess))
    val thumbRequest = glide.load(thumb)
    this?.run {
        glide.load(imagePath)
            .apply(option)
            .thumbnail(thumbRequest)
            .into(this)
    }
}

@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithThumbnail(
    glide: RequestManager,
    url: String?,
    option: RequestOptions,
    shouldProcess: Boolean = false
) {
    val imagePath =
        checkUrl(url, processImg(this, shouldProcess))
    // The thumbnail is the same url without checkUrl, shown until the checked request finishes.
    val thumb = glide.load(url)
    this?.run {
        glide.load(imagePath)
            .apply(option)
            .thumbnail(thumb)
            .into(this)
    }
}

/**
 * Prefixes relative paths with the configured image host; the resize suffix is not added to /poster paths.
 */
fun checkUrl(string: String?, process: String = ""): String? {
    // Example: "a.jpg" becomes host + "a.jpg" + process; "/other/a.jpg" and any "http" url are
    // returned unchanged; null stays null.
    return when {
        string == null -> null
        string.startsWith("http") -> string
        string.startsWith("/admin") -> PropertyUtils.getPropertiesByName("img") + string + process
        string.startsWith("/poster") -> PropertyUtils.getPropertiesByName("img") + string
        !string.startsWith("/") -> PropertyUtils.getPropertiesByName("img") + string + process
        else -> string
    }
}

/**
 * Returns the configured "resize" suffix unless shouldProcess is true, in which case no suffix is
 * added; img is not read.
 */
private fun processImg(img: ImageView?, shouldProcess: Boolean): String {
    return if (shouldProcess) {
        ""
    } else {
        PropertyUtils.getPropertiesByName("resize")
    }
}
