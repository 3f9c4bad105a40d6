/*
 * Opens the Matisse picker for JPEG, PNG and WEBP images, with camera capture, but only after
 * storage and camera permissions are granted. toPhotoPicker wraps the picker setup in a lambda
 * that getPhoto runs once permission is granted. If permission is refused, the user sees an error
 * asking them to change permissions in settings. The picked images come back to the activity under
 * REQUEST_CODE_CHOOSE, and the picker draws them with GlideImageEngine.
 */
package com.miritix.skdy.android.base.utils

import android.Manifest
import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import com.miritix.skdy.android.base.R
import com.evdelia.utils.rx.rxPermissions.RxPermissions
import com.evdelia.utils.commons.toast.Terror
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.EnumSet

object TakePhotoUtils {
    fun toPhotoPicker(act: FragmentActivity, max: Int = 1) {
        // Captured photos are shared through this authority, so a FileProvider named as the
        // package name plus .provider must be declared.
        val authority = "${act.applicationInfo.packageName}.provider"
        getPhoto(act) {
            Matisse.from(act)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP), false)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, authority))
                .maxSelectable(max)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Zhihu)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(GlideImageEngine())
                .forResult(REQUEST_CODE_CHOOSE)
        }
    }

    private fun getPhoto(act: FragmentActivity, lis: () -> Unit) {
        RxPermissions(act)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe { granted ->
                if (granted) {
                    lis.invoke()
                } else {
                    act.Terror(
                        "没有获取能获取到运行必要权限,请进设置页面修改"
                    )
                }
            }
    }

    const val REQUEST_CODE_CHOOSE = 100
}
