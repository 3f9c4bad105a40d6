/*
 * Supplies one fixed row to a vlayout DelegateAdapter. The row is inflated from
 * item_selector_leave_type and placed by a SingleLayoutHelper, and no data is bound into it.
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

//请假审核选择类型
class LeaveCheckTypeAdapter : DelegateAdapter.Adapter<BaseHolder>(){

    /**
     * Taken from the parent view's context the first time a holder is created, so it stays null
     * until then; later creations keep the first value.
     */
    var context : Context? = null

    var listener: ((index: Int) -> Unit)? = null


    fun setOnListener(listener: (index: Int) -> Unit) {
        this.listener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selector_leave_type,parent,false))
    }



    override fun getItemCount(): Int {
        // The count is constant, so the single row always exists whatever state the screen is in.
        return 1
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

    }

    /**
     * SingleLayoutHelper lays out this one row as its own block within the DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

}
