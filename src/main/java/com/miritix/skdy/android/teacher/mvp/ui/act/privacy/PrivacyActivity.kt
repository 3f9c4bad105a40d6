/*
 * Shows the privacy consent screen with links to the policy and the service agreement. Accepting
 * stores isFirst as false in the "privacy" preferences, then routes to login when no token is
 * stored, or to the main screen otherwise. Closing leaves the flag unchanged.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.privacy

import android.os.Bundle
import android.widget.TextView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.evdelia.utils.commons.utils.PreTools

class PrivacyActivity : BaseActivity() {
    /* prefs */
    private val prePrivacy = PreTools(AppManager.getInstance(),"privacy")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_privacy_policy).apply {
            this.setOnClickListener {
                Utils.navigation(this@PrivacyActivity, "/app/PrivacyPolicyActivity")
            }
        }
        findViewById<TextView>(R.id.tv_service_agreement).apply {
            this.setOnClickListener {
                Utils.navigation(this@PrivacyActivity, "/app/ServiceAgreementActivity")
            }
        }
        findViewById<TextView>(R.id.tv_close).apply {
            this.setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_check).apply {
            this.setOnClickListener {
                prePrivacy.editor().putBoolean("isFirst", false).commit()
                // A null user contract and a null or empty token both count as logged out.
                val userList = AppManager.getInstance().userContract?.token
                if (userList.isNullOrEmpty()) {
                    Utils.navigation(this@PrivacyActivity, "/app/LoginActivity")
                    finish()
                } else {
                    Utils.navigation(this@PrivacyActivity, "/app/MainActivity")
                    // Posted as sticky so the main screen still receives it when it registers
                    // after this call.
                    BusUtils.postSticky(MsgEvent())
                    finish()
                }
            }
        }
    }

    override fun getLayoutResource() = R.layout.activity_privacy
}
