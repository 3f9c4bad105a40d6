/*
 * Shows DynamicTvModel rows, each a tag whose background is chosen by its type text, placed next
 * to a description. Every row uses item_dy_tv, and the adapter has a single view type.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DynamicTvModel

class DynamicTvAdapter(private val list: List<com.miritix.skdy.android.teacher.mvp.model.DynamicTvModel>) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Taken from the parent of the first holder created and kept unchanged after that.
     */
    var context: Context? = null
    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = teacher.context
        }
        val view = LayoutInflater.from(teacher.context).inflate(R.layout.item_dy_tv, teacher, false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.getView<View>(R.id.type)?.apply {
            // "病" gets dy_tv_bg1, while "假" and any other type get dy_tv_bg2; the type text itself
            // then becomes the tag label.
            val tv = this as TextView?
            when (data.type) {
                "假" -> {
                    tv?.setBackgroundResource(R.drawable.dy_tv_bg2)
                }
                "病" -> {
                    tv?.setBackgroundResource(R.drawable.dy_tv_bg1)
                }
                else -> {
                    tv?.setBackgroundResource(R.drawable.dy_tv_bg2)
                }
            }
            tv?.text = data.type
        }
        holder.setText(R.id.desc, data.desc)
    }
}
