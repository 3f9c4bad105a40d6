/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * default so it can pass crashes on. On a crash it writes a report to one fixed file under
 * external storage: the time, app and device details, the message and the stack trace. It then
 * calls an empty upload step and hands the throwable to the previous handler, or kills the process
 * if there was none. init must run once with a context before any crash, because getPhoneInfo
 * reads mContext.
 */
package com.evdelia.utils.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Process
import com.evdelia.utils.commons.logger.Lwarn
import com.evdelia.utils.commons.utils.showResultDialog
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.properties.Delegates

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * The notNull delegate throws IllegalStateException if this is read before init assigns it.
     */
    private var mContext: Context by Delegates.notNull()

    companion object {

        private val TAG = "CrashHandler"

        private var DEBUG = true

        //保存日志文件的路径
        private val PATH = Environment.getExternalStorageDirectory().path + "/CrashTest/log/"

        //文件名
        private var FILE_NAME = "crash"

        //文件名的后缀
        private var FILE_NAME_SUFFIX = ".trace"

        //单一实例
        private val sInstance = CrashHandler()

        // Returns the single eagerly created instance; the private constructor allows no others.
        fun getsInstance(): CrashHandler = sInstance
    }

    //系统默认的UncaughtException处理类
    private var mUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null

    //初始化
    fun init(context: Context) {
        // This must be read before the next line replaces it; otherwise the saved handler would be
        // this object, and passing the crash on would call back into itself.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        // The application context is kept rather than the caller's, so the later cast to
        // DtbBaseApp depends on the application class.
        mContext = context.applicationContext
    }

    //当UncaughtException发生时会转入该函数来处理
    override fun uncaughtException(thread: Thread, throwable: Throwable) {

        // The report is written first, because the previous handler or killProcess can end the
        // process.
        write2SD(throwable)

        upload2Server()
        throwable.printStackTrace()
        // 如果系统提供了默认的异常处理器,则交给系统去结束我们的程序,否则就由自己结束自己
        if (mUncaughtExceptionHandler != null) {
            mUncaughtExceptionHandler!!.uncaughtException(thread, throwable)
        } else {
            Process.killProcess(Process.myPid())
        }


        // The safe cast and the null checks mean no dialog appears unless the application is a
        // DtbBaseApp with a non-null act.
        val app = mContext as? DtbBaseApp
        app?.apply {
            act?.apply {
                showResultDialog("\u9519\u8bef", "\u62b1\u6b49\uff0c\u53d1\u751f\u4e86\u4e00\u70b9\u610f\u5916\u3002")
            }
        }
    }

    private fun write2SD(throwable: Throwable) {
        // 判断SD卡是否存在
        val hasSDCard = Environment.MEDIA_MOUNTED == Environment
            .getExternalStorageState()
        if (!hasSDCard) {
            if (DEBUG) {
                Lwarn("sdcard unmounted, skip dump exception!")
            }
        }
        val dir = File(PATH)
        if (!dir.exists()) {
            // Creates every missing parent directory of the log path.
            dir.mkdirs()
        }
        val currentTimeMillis = System.currentTimeMillis()
        val time = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault())
            .format(Date(currentTimeMillis))
        // The name is fixed and FileWriter does not append, so each crash overwrites the previous
        // report.
        val file = File(PATH + FILE_NAME + FILE_NAME_SUFFIX)
        try {
            val outPrintWritrt = PrintWriter(BufferedWriter(FileWriter(file)))
            //写入当前时间
            outPrintWritrt.println(time)
            outPrintWritrt.println("===================================================")
            //获取设备信息
            getPhoneInfo(outPrintWritrt)
            //获取异常信息
            val eString = throwable.message
            outPrintWritrt.println(eString)
            outPrintWritrt.println("===================================================")
            //到这里打印出所有的stack trace信息
            throwable.printStackTrace(outPrintWritrt)
            // Closing flushes the BufferedWriter; until then the report may sit only in the
            // buffer.
            outPrintWritrt.close()//别忘了flush和close
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Prints the version name, OS release and SDK level, manufacturer, model and ABI to pw, and
     * always returns null. If the package lookup throws, none of these lines are written.
     */
    private fun getPhoneInfo(pw: PrintWriter): String? {
        val pm = mContext.packageManager
        try {
            val pi = pm.getPackageInfo(mContext.packageName, PackageManager.GET_ACTIVITIES)
            pw.println("App Vision:" + pi.versionName)
            pw.println("OS Vision:" + Build.VERSION.RELEASE + "__SDK INT:" + Build.VERSION.SDK_INT)
            pw.println("Vendor:" + Build.MANUFACTURER)
            pw.println("Moudle:" + Build.MODEL)
            pw.println("CUP ABI:" + Build.CPU_ABI)
            pw.println("===================================================")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    private fun upload2Server() {
        //上传服务器（当前不做处理）
    }

}
