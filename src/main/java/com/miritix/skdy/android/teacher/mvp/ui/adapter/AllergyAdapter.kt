/*
 * Lists allergy entries as labels whose text comes from AllergyUtils.getName on each string. The
 * label background cycles through three drawables by position.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.utils.AllergyUtils

class AllergyAdapter(private val list: MutableList<String>) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Captured from the first parent passed to onCreateViewHolder.
     */
    var context: Context? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        // Backgrounds repeat every three rows: position 4 gives 4 % 3 = 1 and uses tv3_bg2, the
        // same as position 1.
        when (position % 3) {
            0 -> {
                holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg1)
            }
            1 -> {
                holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg2)
            }
            2 -> {
                holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg3)
            }
        }
        // The stored string is passed to AllergyUtils.getName, and its result is what the label
        // displays.
        holder.setText(R.id.name, AllergyUtils.getName(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (null == context) context = parent.context
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv7, parent, false)
        )
    }
}
