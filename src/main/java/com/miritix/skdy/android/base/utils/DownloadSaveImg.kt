/*
 * Downloads a remote image or video into the camera folder of external storage while a progress
 * dialog shows the percentage. Either entry point stores the context, the full URL and the file
 * name in object fields, opens the dialog and starts a worker thread. The worker runs download(),
 * which writes the stream to disk and posts what=2 progress messages, then posts what=1 so the
 * handler closes the dialog and shows the result. All state lives in these shared fields, so a new
 * call overwrites the previous call's context, URL, name and dialog.
 */
package com.miritix.skdy.android.base.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

object DownloadSaveImg {
    private const val TAG = "PictureActivity"
    private var mSaveDialog: ProgressDialog? = null
    private var mSaveMessage = "失败"
    private var context: Context? = null
    private var filePath: String? = null
    /**
     * Last computed percentage, which the handler reads when it refreshes the dialog text.
     */
    private var num: Int = 0
    private var fileName: String? = null
    /**
     * Written on the worker thread and read by the handler; the handler sets it to -1 after
     * finishing.
     */
    private var type = 1    // 1表示结束进度条  2表示正在下载

    /**
     * 保存视频
     *
     * @param contexts  上下文
     * @param filePaths 图片或者视频地址
     */
    fun downloadVideo(contexts: Context?, filePaths: String?) {
        context = contexts
        // The given path is appended to the base address read from the img property to form the
        // download URL.
        filePath = PropertyUtils.getPropertiesByName("img") + filePaths
        //需要的文件名
        val splitArr = filePaths?.split("/")
        // Keeps the last slash-separated segment as the saved name, e.g. video/2/a.mp4 gives
        // a.mp4.
        if (!splitArr.isNullOrEmpty()) {
            fileName = splitArr[splitArr.size - 1]
        }

        //播放进度条
        mSaveDialog = ProgressDialog.show(context, "保存视频/图片", "正在保存中，请稍等…" + " 0%", true)
        // Work runs off the calling thread, and results come back only through messageHandler.
        val saveFileThread = Thread(saveVideoRunnable)
        saveFileThread.start()
    }

    private val saveVideoRunnable = Runnable {
        try {
            if (!TextUtils.isEmpty(filePath) && download()) {
                mSaveMessage = "保存成功！"
            } else {
                mSaveMessage = "保存失败！"
            }
        } catch (e: IOException) {
            mSaveMessage = "保存失败！"
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The final message is sent even after an exception; type 1 makes the handler close the
        // dialog and show the result whatever state download() left.
        type = 1
        messageHandler.sendMessage(messageHandler.obtainMessage(1))
    }

    /**
     * Created with the no-argument Handler constructor, it runs on the looper of the thread that
     * first touches this object, which is where the dialog and toast calls happen.
     */
    private val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Once type is -1 after a finish, every message maps to -1 and falls into the empty
            // branch, so a progress message still queued cannot rewrite the closed dialog.
            when (if (type == -1) type else msg.what) {
                1 //  结束进度条
                -> {
                    mSaveDialog?.dismiss()

                    Log.d(TAG, mSaveMessage)
                    Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show()

                    type = -1
                }
                2 // 正在下载
                -> {
                    mSaveDialog?.setMessage("正在保存中，请稍等… $num%")
                }
                else -> {
                }
            }
        }
    }

    /**
     * 返回是否下载成功
     */
    internal fun download(): Boolean {
        try {
            val url = URL(filePath)
            val inputStream = url.openStream()
            val conn = url.openConnection()
            // contentLength is -1 when the server sends no length, which leaves num unchanged
            // below.
            val total = conn.contentLength   // 获取当前文件的长度
            // 记得设置权限  android.permission.WRITE_EXTERNAL_STORAGE
            Log.e("", "文件长度 = $total")
            val file = Environment.getExternalStorageDirectory()
            // The target is DCIM/Camera under external storage plus the name taken from the URL
            // path.
            var remark = file.path.toString() + "/DCIM/Camera/"
            remark = remark + fileName
            val Files = File(remark)
            // A file with the same name is not downloaded again; it counts as success because
            // fileIsExists returns true for that path.
            if (Files.exists()) {
                Log.e("文件-----", "文件已经存在！")
                type = 1
                inputStream.close()
                return fileIsExists(remark)
            }
            val buffers = ByteArray(1024)
            var len = -1
            var downLoadFileSize = 0
            val out = FileOutputStream(remark)   // 创建单元文件
            type = 2    // 标志为正在下载
            try {
                while (true) {
                    len = inputStream.read(buffers)
                    if (len == -1) {
                        break
                    }
                    out.write(buffers, 0, len)    // 将下载数据写入文件
                    downLoadFileSize += len
                    //下载进度
                    if (total > 0) num = (downLoadFileSize.toLong() * 100 / total).toInt()
                    messageHandler.sendMessage(messageHandler.obtainMessage(2))
                }
            } catch (e: Exception) {
                // On a read or write failure the partial file is deleted before the exception is
                // rethrown, so the outer catch returns false and no truncated file is left behind.
                out.close()
                Files.delete()
                inputStream.close()
                throw e
            }
            Log.e("文件不存在", "下载成功！")
            type = 1
            out.close()
            inputStream.close()
            //保存完成后更新系统相册
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(Files)
            intent.data = uri
            context?.sendBroadcast(intent)

            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }


    /**
     * 判断文件是否存在
     */
    fun fileIsExists(strFile: String): Boolean {
        try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            return false
        }

        return true
    }


    /**
     * 保存图片
     *
     * @param contexts  上下文
     * @param filePaths 图片或者视频地址
     */
    fun downloadImg(contexts: Context?, filePaths: String?) {
        context = contexts
        filePath = PropertyUtils.getPropertiesByName("img") + filePaths
        //需要的文件名
        val splitArr = filePaths?.split("/")
        if (!splitArr.isNullOrEmpty()) {
            fileName = splitArr[splitArr.size - 1]
        }

        //播放进度条
        mSaveDialog = ProgressDialog.show(context, "保存视频/图片", "正在保存中，请稍等…" + " 0%", true)
        val saveFileThread = Thread(saveVideoRunnable)
        saveFileThread.start()
    }

}
