/*
 * Shows the activity_psa screen with a privacy policy title, a close control that finishes the
 * activity, and two entries that pass route strings to Utils.navigation for the privacy policy and
 * service agreement pages.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.widget.TextView

import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R

class PSAActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text =
            resources.getString(R.string.tv_privacy_policy)
        findViewById<TextView>(R.id.tv_close)
            .setOnClickListener { finish() }

        // Both entries pass this activity together with a route path; the two handlers differ only
        // in that path.
        findViewById<TextView>(R.id.tv_privacy_policy)
            .setOnClickListener { Utils.navigation(this@PSAActivity, "/app/PrivacyPolicyActivity") }

        findViewById<TextView>(R.id.tv_service_agreement)
            .setOnClickListener {
                Utils.navigation(
                    this@PSAActivity,
                    "/app/ServiceAgreementActivity"
                )
            }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_psa
    }

}
