/*
 * Builds and drives an update dialog that shows the current and target version and the release
 * notes. builder() must run first, because it inflates the layout and creates the Dialog that
 * every later call reaches through nullable fields. After that, listeners are attached and show()
 * is called. running(), taskComplete() and taskFail() post messages to a main-looper Handler. The
 * Handler updates the button and, on completion, rewires it to launch the package installer.
 */
package com.miritix.skdy.android.base.ver

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.FileProvider
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.VersionBean
import java.io.File

class UpAppDialog constructor(private val context: Context//上下文
                              , private val versionBean: VersionBean?, private val update: Boolean?, private val size: Int?) {
    private var dialog: Dialog? = null
    private var verson: TextView? = null
    private var content: TextView? = null
    private var go: Button? = null
    private var clear: TextView? = null
    /**
     * Highest percentage shown so far. It is reset to 0 by builder() and on completion.
     */
    private var progress: Int = 0
    fun builder(): UpAppDialog {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_up_app_new1, null)
        this.go = v.findViewById(R.id.go)
        this.clear = v.findViewById(R.id.clear)
        verson = v.findViewById<TextView>(R.id.verson)
        content = v.findViewById<TextView>(R.id.content)
        verson?.text = AppManager.instance.verName + "->" + versionBean?.ver
        content?.text = versionBean?.content
        go?.text = "立即更新"
        dialog = Dialog(context, R.style.AlertDialogStyle)
        if (update == true) {
            clear?.visibility = View.GONE
        }
        dialog?.setContentView(v)
        progress = 0
        return this
    }


    /**
     * The Handler is bound to the main looper, so view updates run on the UI thread whichever
     * thread posts. Returning false leaves the message unconsumed.
     */
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when(msg.what){
            1 -> {
                // Only forward progress is shown: at 40, a late 30 is ignored and 50 is accepted.
                // A value of 0 is always accepted, so a first report of 0 shows "(0%)".
                if (progress < msg.obj as Int || msg.obj == 0) {
                    progress = msg.obj as Int
                    // Disabling the button and hiding the close control keep the user from tapping
                    // again or dismissing the dialog mid-download.
                    go?.isEnabled = false
                    clear?.visibility = View.GONE
                    go?.setBackgroundResource(R.drawable.up_app_btn_f)
                    go?.text = "更新中...($progress%)"
                }
            }
            2 -> {
                progress = 0
                val downloadPath = msg.obj as String
                go?.text = "重新启动"
                go?.isEnabled = true
                go?.setBackgroundResource(R.drawable.up_app_btn)
                // Replaces the listener set by setPositiveButton, so a tap now installs the file
                // instead of calling the caller's listener.
                go?.setOnClickListener {
                    //安装
                    val intent = Intent(Intent.ACTION_VIEW)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //赋予文件读取权限
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                        val authority = context.applicationInfo.packageName + ".provider"
                        val pathUri = FileProvider.getUriForFile(context.applicationContext,
                                authority, File(downloadPath))
                        intent.setDataAndType(pathUri, "application/vnd.android.package-archive")
                    } else {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.action = Intent.ACTION_VIEW
                        intent.setDataAndType(Uri.parse("file://$downloadPath"), "application/vnd.android.package-archive")
                    }
                    context.startActivity(intent)
                }
            }
            // Failure leaves progress unchanged, so a retry's updates show only once they pass the
            // old value or report 0.
            0 -> {
                go?.isEnabled = true
                go?.setBackgroundResource(R.drawable.up_app_btn)
                go?.text = "更新失败，请重新下载更新"
            }
        }
        false
    }
    )

    /**
     * Must follow builder(), because go is null before it and the listener would be dropped.
     */
    fun setPositiveButton(listener: View.OnClickListener): UpAppDialog {
        go?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                listener.onClick(p0)
            }
        })
        return this
    }

    fun setClearButton(listener: View.OnClickListener): UpAppDialog {
        clear?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                listener.onClick(p0);
                dialog?.dismiss()
            }
        })
        return this
    }

    /**
     * Passing false stops the back key from dismissing the dialog.
     */
    fun setCancelable(cancel: Boolean): UpAppDialog {
        dialog?.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog?.show()
    }


    fun running(progress: Int) {
        mHandler.obtainMessage(1, progress).sendToTarget()
    }

    fun taskFail() {
        mHandler.obtainMessage(0).sendToTarget()
    }

    fun taskComplete(downloadPath: String) {
        mHandler.obtainMessage(2, downloadPath).sendToTarget()
    }

}
