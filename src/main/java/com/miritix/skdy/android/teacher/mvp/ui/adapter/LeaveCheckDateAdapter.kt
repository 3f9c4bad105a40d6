/*
 * A one-row vlayout section that inflates item_selector_leave_date. onBindViewHolder sets nothing,
 * so the row shows the layout exactly as inflated. context is filled in from the parent view when
 * the first holder is created.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R

class LeaveCheckDateAdapter(

) : DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null
    var listener: ((Int) -> Unit)? = null

    fun setOnListener(listener: ((Int) -> Unit)) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

    }

    /**
     * The context is only assigned if it is still null, so the first parent's context is kept for
     * the life of the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_selector_leave_date, parent, false)
        )
    }

    /**
     * SingleLayoutHelper shows the one item that getItemCount reports.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun getItemCount() = 1

}
