/*
 * Shows a list of date strings as vertically stacked rows inside a vlayout DelegateAdapter. Each
 * row shows a weekday worked out from the date by TimeUtils, next to the raw date text. Tapping a
 * row passes that date string to the listener set through setOnListener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.R

/**
 * 功能描述：用药历史tab数据
 */
class McHisAdapter(private val list: MutableList<String>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Stays null until setOnListener is called, so taps before that do nothing.
     */
    var listener: ((String) -> Unit)? = null
    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        // The weekday comes from the same string shown in R.id.date, so both labels always
        // describe the same entry.
        holder.setText(R.id.week, TimeUtils.getWeekOfDate(data,context))
        holder.setText(R.id.date, data)
        // Passes the bound date string rather than the position, so the caller gets the value
        // directly.
        holder.itemView.setOnClickListener { listener?.invoke(data) }
    }

    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        val view = LayoutInflater.from(teacher.context).inflate(R.layout.item_mc_his, teacher, false)
        return BaseHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


}
