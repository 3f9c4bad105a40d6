/*
 * Recycler holder that scales its item view to the auto layout when it is constructed.
 */
package com.miritix.skdy.android.base.templ

import android.view.View

import com.evdelia.utils.commons.recyleview.BaseRecyleHolder
import com.zhy.autolayout.utils.AutoUtils

class BaseHolder(view: View) : BaseRecyleHolder(view) {

    init {
        AutoUtils.autoSize(itemView)
    }

}
