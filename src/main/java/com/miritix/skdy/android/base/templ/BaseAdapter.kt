/*
 * Adapter base that gives the delegate adapter the layout helper fixed at construction, with
 * BaseHolder rows.
 */
package com.miritix.skdy.android.base.templ

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper

abstract class BaseAdapter(private val mLayoutHelper: LayoutHelper):DelegateAdapter.Adapter<BaseHolder>() {


    override fun onCreateLayoutHelper(): LayoutHelper? {
        return mLayoutHelper
    }
}
