/*
 * Shows a single line of text, the str passed to the constructor, as one linear block inside a
 * vlayout DelegateAdapter. It inflates item_tv5 once and writes str into its name view on bind.
 * The context is captured from the first parent that onCreateViewHolder sees.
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

class TvAdapter(private val str: String): DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null

    var listener: ((position: Int)->Unit)? = null

    fun setOnListener(listener: ((position: Int)->Unit)){
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.name, str)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Only the first parent's context is kept; later calls leave it as it is.
        if(context==null){
            context = parent.context
        }
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tv5, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The block always has exactly one row, whatever str holds.
        return 1
    }
}
