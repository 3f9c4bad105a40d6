/*
 * Lists DayRISonModel names, one per row, in a vertical vlayout section inflated from item_tv.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DayRISonModel

class RITvAdapter(private val list: List<DayRISonModel>) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Filled from the first parent seen in onCreateViewHolder. No method of this class reads it.
     */
    var context: Context? = null

    /**
     * Callback taking an Int. It is null until setOnListenner or a direct assignment stores one.
     */
    var listenner: ((Int) -> Unit)? = null

    fun setOnListenner(listenner: ((Int) -> Unit)){
        this.listenner=listenner
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.name, list[position].name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

}
