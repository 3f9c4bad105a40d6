/*
 * One shared instance, reached through get, runs each download on a new Thread and streams the
 * body into saveDir/fileName under the external files folder, or under internal files when there
 * is none. Every listener callback runs on that worker thread, so a listener that touches views
 * must switch threads itself.
 */
package com.miritix.skdy.android.base.utils

import com.miritix.skdy.android.base.core.AppManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Downloads a file on a worker thread into the app's external files folder. */
class DownloadUtil private constructor() {
    private val client = OkHttpClient()

    companion object {
        private val instance = DownloadUtil()
        fun get(): DownloadUtil = instance
    }

    fun download(url: String?, saveDir: String, fileName: String, listener: OnDownloadListener) {
        Thread {
            try {
                // A null url becomes an empty string, which the request builder rejects with an
                // exception, so the catch reports failure.
                val response = client.newCall(Request.Builder().url(url ?: "").build()).execute()
                val body = response.body()
                // A non-2xx reply closes the body and fails before any folder or file is made.
                if (!response.isSuccessful || body == null) {
                    body?.close()
                    listener.onDownloadFailed()
                    return@Thread
                }
                val root = AppManager.instance.getExternalFilesDir(null) ?: AppManager.instance.filesDir
                val file = File(File(root, saveDir).apply { mkdirs() }, fileName)
                val total = body.contentLength()
                var done = 0L
                body.byteStream().use { input ->
                    file.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            // contentLength is -1 when the size is unknown, so progress is then
                            // never sent; 5,000 of 20,000 bytes reports 25.
                            if (total > 0) listener.onDownloading((done * 100 / total).toInt())
                        }
                    }
                }
                listener.onDownloadSuccess(file.absolutePath)
            } catch (e: Exception) {
                listener.onDownloadFailed()
            }
        }.start()
    }

    interface OnDownloadListener {
        fun onDownloadSuccess(downPath: String)
        fun onDownloading(progress: Int)
        fun onDownloadFailed()
    }
}
