/*
 * Asks the server for the latest app version and, when one is reported, prompts the user with an
 * update dialog that can download the package. upVer records the result on AppManager and uses two
 * shared-preference keys to decide whether to prompt. "version" holds the last server version
 * seen. "up_date" is set when the user clears the dialog and suppresses prompts until that version
 * changes. showUp builds the dialog and wires its buttons to the downloader.
 */
package com.miritix.skdy.android.base.ver

import android.content.Context
import android.view.View
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.api.CommonApiService
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.VerDataBean
import com.miritix.skdy.android.base.model.VersionBean
import com.miritix.skdy.android.base.utils.DownloadUtil
import com.evdelia.utils.base.RxHandler

class Ver {

    /**
     * Holds the most recent dialog built by showUp, so the download callbacks report progress,
     * completion and failure to the dialog currently shown.
     */
    private var upAppDialog: UpAppDialog? = null

    fun upVer(handler: RxHandler, context: Context) {
        // The request only runs when the handler returns a helper for the "upVer" tag; otherwise
        // nothing is sent and AppManager is unchanged.
        val netWork = handler.createNetWork("upVer")
        netWork?.apply {
            observable = CommonApiService.upVer(AppManager.instance.verName)
            disposable = object : BaseCallSubscriber<VerDataBean>() {
                override fun onSuccess(baseRsps: BaseRsps<VerDataBean>?) {
                    // A response without ver data is ignored, leaving AppManager's up and path as
                    // they were.
                    if (baseRsps?.data?.ver != null) {
                        AppManager.instance.up = true
                        AppManager.instance.path = baseRsps.data?.ver?.appUrl

                        // 检查是否更新了服务器的新版本
                        val version = AppManager.instance.upSharePreferences
                            .getString("version", "")!!
                        // An empty stored version means none was saved yet, so the flag is kept.
                        // Otherwise a changed version, for example stored "1.0" against server
                        // "1.1", clears up_date so a dismissed prompt appears again.
                        if (version.isNotEmpty()) {
                            if (version != baseRsps.data?.ver?.ver) {
                                AppManager.instance.upSharePreferences.edit()
                                    .putBoolean("up_date", false)
                                    .apply()
                            }
                        }
                        AppManager.instance.upSharePreferences.edit()
                            .putString("version", baseRsps.data?.ver?.ver)
                            .apply()

                        // The update flag is true only when forUpdate equals 1, and a missing
                        // appSize falls back to 16.
                        if (!AppManager.instance.upSharePreferences.getBoolean("up_date", false))
                            showUp(baseRsps.data?.ver,
                                context,
                                baseRsps.data?.ver?.forUpdate == 1,
                                baseRsps.data?.ver?.appSize ?: 16)
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<VerDataBean>?) {
                    super.onError(code, baseRsps)
                    AppManager.instance.up = false
                    AppManager.instance.path = null
                }
            }
            start()
        }
    }

    fun showUp(
        versionBean: VersionBean?,
        context: Context,
        update: Boolean?,
        size: Int?
    ) {
        upAppDialog = UpAppDialog(context,
            versionBean,
            update,
            size).builder()
        upAppDialog?.setCancelable(false)
            ?.setPositiveButton(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Downloads into the "apk" target under a name built from appName and ver,
                    // such as "app-1.1.apk".
                    DownloadUtil.get()
                        .download(versionBean?.appUrl,
                            "apk",
                            versionBean?.appName + "-" + versionBean?.ver + ".apk",
                            object : DownloadUtil.OnDownloadListener {
                                override fun onDownloadSuccess(downPath: String) {
                                    upAppDialog?.taskComplete(downPath)
                                }

                                override fun onDownloading(progress: Int) {
                                    upAppDialog?.running(progress)
                                }

                                override fun onDownloadFailed() {
                                    upAppDialog?.taskFail()
                                }
                            })
                }
            })?.setClearButton(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Setting up_date makes upVer skip the prompt until the server reports a
                    // different version.
                    AppManager.instance.upSharePreferences.edit()
                        .putBoolean("up_date", true)
                        .apply()
                }
            })?.show()
    }
}
