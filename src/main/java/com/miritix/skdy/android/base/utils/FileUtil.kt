package com.miritix.skdy.android.base.utils

import android.graphics.Bitmap
import com.miritix.skdy.android.base.core.AppManager
import java.io.File
import java.io.FileOutputStream

object FileUtil {
    /** Writes the bitmap as a PNG into the app's files and returns the file's path. */
    fun saveBitmap(bitmap: Bitmap): String {
        val app = AppManager.instance
        val dir = app.getExternalFilesDir(null) ?: app.filesDir
        val file = File(dir, "img_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    fun deleteFile(path: String?) {
        if (path.isNullOrEmpty()) return
        val file = File(path)
        if (file.isFile) file.delete()
    }
}
