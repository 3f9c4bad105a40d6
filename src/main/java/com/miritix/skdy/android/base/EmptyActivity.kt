/*
 * Supplies the public_activity_empty layout to BaseActivity for an otherwise blank screen; both
 * other overrides only defer to the base class.
 */
package com.miritix.skdy.android.base

import android.os.Bundle

import com.miritix.skdy.android.base.templ.BaseActivity

class EmptyActivity : BaseActivity(){
    override fun getLayoutResource(): Int = R.layout.public_activity_empty

    override fun onTintStatusBar() {
        super.onTintStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
