/*
 * Shows a fixed number n of icon-and-label cells, five by default, taken from an array of
 * IndexSonBean and placed by the given vlayout helper. Positions past the end of the array still
 * get a cell but are blanked, so the row keeps its shape when there are fewer beans than n. Beans
 * beyond n are never shown. Tapping a filled icon passes its bean to listener.
 */
package com.miritix.skdy.android.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.model.IndexSonBean

class IndexSonAdapter(private val list: Array<IndexSonBean>, private val mLayoutHelper: LayoutHelper, private val n:Int=5) : DelegateAdapter.Adapter<IndexSonAdapter.MyHolder>() {

    var listener: ((IndexSonBean) -> Unit)? = null

    fun setOnListener(listenner: ((IndexSonBean) -> Unit)?) {
        this.listener = listenner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Uses n, not list.size: with three beans and n=5, positions 3 and 4 render as empty cells.
     */
    override fun getItemCount(): Int {
        return n
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.media_item_index_son, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // This guard is needed because n may exceed list.size, and indexing the array past its end
        // would throw.
        if (position<list.size) {
            holder.tv.text = list[position].name
            holder.icon.setImageResource(list[position].icon)
            holder.icon.setOnClickListener {
                listener?.invoke(list[position])
            }
        } else {
            // Recycled holders may still carry an earlier bean's text, image and click listener,
            // so all three are cleared here.
            holder.tv.text = ""
            holder.icon.setImageDrawable(null)
            holder.icon.setOnClickListener(null)
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv : TextView
        var icon : ImageView
        init {
            tv=itemView.findViewById(R.id.tv)
            icon=itemView.findViewById(R.id.icon)
        }
    }
}
