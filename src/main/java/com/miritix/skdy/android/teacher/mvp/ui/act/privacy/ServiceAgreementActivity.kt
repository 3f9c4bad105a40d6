/*
 * Displays the service agreement layout, and its close button only finishes the activity.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.privacy

import android.os.Bundle
import android.widget.TextView

import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.teacher.R

class ServiceAgreementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_close).apply {
            this.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * All content comes from this layout; the class sets no text.
     */
    override fun getLayoutResource() = R.layout.activity_service_agreement
}
