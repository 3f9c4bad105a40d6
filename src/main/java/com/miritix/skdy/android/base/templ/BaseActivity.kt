/*
 * Base activity that swaps plain layout containers for auto-scaling versions as views are
 * inflated, and sets up a translucent status bar with dark text.
 */
package com.miritix.skdy.android.base.templ

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.miritix.skdy.android.base.utils.StatusBarUtil
import com.evdelia.utils.base.DtbBaseActivity
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout

abstract class BaseActivity : DtbBaseActivity() {
    private val LAYOUT_LINEARLAYOUT = "LinearLayout"

    private val LAYOUT_FRAMELAYOUT = "FrameLayout"

    private val LAYOUT_RELATIVELAYOUT = "RelativeLayout"

    /**
     * Matches only the bare tag name, so a fully qualified tag such as android.widget.LinearLayout
     * gets the default inflation.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        var view: View? = null
        //使用AutoLayout替换布局
        when (name) {
            LAYOUT_FRAMELAYOUT -> view = AutoFrameLayout(context, attrs)
            LAYOUT_LINEARLAYOUT -> view = AutoLinearLayout(context, attrs)
            LAYOUT_RELATIVELAYOUT -> view = AutoRelativeLayout(context, attrs)
        }

        return view ?: super.onCreateView(name, context, attrs)
    }

    override fun onTintStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false)
        StatusBarUtil.setTranslucentStatus(this)
        // If dark status-bar text cannot be set, this falls back to a fixed tinted status bar
        // color.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
    }

}
