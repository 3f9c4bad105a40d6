package com.dorvevia.camera.listener

import android.graphics.Bitmap
import com.miritix.skdy.android.base.model.ImgModel

/** Results of the camera view: a photo taken, a video recorded, or a recording too short to keep. */
interface RetPathListener {
    fun retImgPath(imgModel: ImgModel?)
    fun retVideoPath(imgModel: ImgModel?, bitmap: Bitmap)
    fun recordVideoShort()
}
