/*
 * Shows allergy tags as a plain RecyclerView list. Each string in list is turned into a display
 * name by AllergyUtils.getName and drawn on the item_tv3 layout with the same background drawable.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.utils.AllergyUtils

/**
 * 过敏委托标签
 */
class EntrustAllergyAdapter(
    private val list: List<String>
) : RecyclerView.Adapter<BaseHolder>() {

    var context: Context? = null

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.setText(R.id.name, AllergyUtils.getName(data))
        holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg5)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // context is taken from the first parent only and is then kept for the adapter's lifetime.
        if (context == null) context = parent.context
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv3, parent, false)
        )
    }
}
