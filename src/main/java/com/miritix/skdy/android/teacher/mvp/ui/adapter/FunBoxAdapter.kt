/*
 * Shows a fixed number of function cells in a vlayout section, using the LayoutHelper passed in.
 * The item count is always n, whatever the size of the array. Each position inside the array shows
 * that bean's name string and icon, and every later position is hidden. A tap on a cell's button
 * hands that bean to the listener set through setOnListener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.skdy.android.base.model.FunBoxBean
import com.miritix.skdy.android.teacher.R

class FunBoxAdapter(private val list: Array<FunBoxBean>, private val mLayoutHelper: LayoutHelper, private val n: Int = 4) : DelegateAdapter.Adapter<FunBoxAdapter.MyHolder>() {

    /**
     * Taken from the first parent seen in onCreateViewHolder, so it stays null until a holder has
     * been created.
     */
    var context: Context? = null

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.tv)
        var btnFunction: ImageButton = itemView.findViewById(R.id.btn_function)
    }

    var listener: ((bean: FunBoxBean) -> Unit)? = null
    fun setOnListener(listener: ((bean: FunBoxBean) -> Unit)?) {
        this.listener = listener
    }


    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.media_item_index_son, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // With 3 beans and n = 4, position 3 is set to GONE. With 6 beans and n = 4, beans 4 and 5
        // are never shown.
        if (position < list.size) {
            holder.itemView.visibility = View.VISIBLE
            // The bean's name is a string resource id, resolved through the captured context.
            holder.tv.text = context?.resources?.getString(list[position].name)
            holder.btnFunction.setImageResource(list[position].icon)
            // The listener is read when the tap happens, so a listener set after binding still
            // receives clicks.
            holder.btnFunction.setOnClickListener {
                listener?.invoke(list[position])
            }
        } else {
            holder.itemView.visibility = View.GONE
        }
    }

    /**
     * This count is n rather than list.size, which is why onBindViewHolder must handle positions
     * past the end of the array.
     */
    override fun getItemCount(): Int = n

    /**
     * The id is simply the position, so it changes when a cell moves.
     */
    override fun getItemId(position: Int) = position.toLong()


}
