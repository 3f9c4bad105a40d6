/*
 * Splash screen that shows the app version, then on each onStart asks for storage, camera, audio
 * and internet permissions. Whether or not they are granted, it initialises the user and after
 * 3000 ms routes to the privacy screen, the login screen or the main screen, then finishes. The
 * choice reads the "isFirst" flag from the "privacy" preferences first, then whether the user
 * token is null or empty.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.widget.TextView
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.evdelia.utils.commons.utils.PreTools
import com.evdelia.utils.rx.rxPermissions.RxPermissions

/**
 * 启动页面
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The version comes from AppManager at creation time.
        findViewById<TextView>(R.id.app_ver).text = "@skdy-android-teacher v${AppManager.instance.verName}"
    }

     override fun onStart() {
         super.onStart()
         RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
             Manifest.permission.CAMERA,
             Manifest.permission.RECORD_AUDIO,
             Manifest.permission.INTERNET).subscribe {
                 // Clears pending handler callbacks, so a repeated onStart does not leave an
                 // earlier delayed navigation queued.
                 handler.removeCallbacksAndMessages(null)
                 if(it){
                     AppManager.instance.userContract?.initUser()
                    handler.postDelayed({
                        // Defaults to true, so a missing key also sends the user to the privacy
                        // screen.
                        if(prePrivacy.getBoolean("isFirst",true)){
                            Utils.navigation(this,"/app/PrivacyActivity")
                            finish()
                        }else{
                            if(AppManager.instance.userContract?.token.isNullOrEmpty()){
                                Utils.navigation(this,"/app/LoginActivity")
                                finish()
                            }else{
                                Utils.navigation(this,"/app/MainActivity")
                                // Sticky, so the event is kept for subscribers that register after
                                // the main screen starts.
                                BusUtils.postSticky(MsgEvent(0, 1, null))
                                finish()
                            }
                        }
                    }, 3000)
                 }else{
                     AppManager.instance.userContract?.initUser()
                    // The denied branch does the same steps as the granted branch.
                    handler.postDelayed({
                        if(prePrivacy.getBoolean("isFirst",true)){
                            Utils.navigation(this,"/app/PrivacyActivity")
                            finish()
                        }else{
                            if(AppManager.instance.userContract?.token.isNullOrEmpty()){
                                Utils.navigation(this,"/app/LoginActivity")
                                finish()
                            }else{
                                Utils.navigation(this,"/app/MainActivity")
                                BusUtils.postSticky(MsgEvent(0, 1, null))
                                finish()
                            }
                        }
                    }, 3000)
                 }
             }
     }

    override fun getLayoutResource(): Int {
        return R.layout.app_act_splash
    }

    /**
     * Initialised when the activity is constructed, before onStart reads it.
     */
    private val prePrivacy = PreTools(AppManager.instance, "privacy")
}
