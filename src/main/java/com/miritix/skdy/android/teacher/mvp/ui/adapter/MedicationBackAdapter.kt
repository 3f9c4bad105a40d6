/*
 * Shows reason strings followed by two fixed trailing rows: an add-note row at index list.size and
 * a button row after it. getItemViewType maps each position to a type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills only the reason rows. For example, with 3
 * reasons, positions 0–2 are reasons, 3 is add-note and 4 is the button.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R

class MedicationBackAdapter(private val list: MutableList<String>) : RecyclerView.Adapter<BaseHolder>() {
    var context: Context? = null
    var listener: ((Int,String) -> Unit)? = null

    fun setOnListener(listener: (Int,String) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // The +2 accounts for the two trailing rows, so an empty list still shows two rows.
        return  (list.size + 2)
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            list.size+1 -> 1
            list.size -> 2
            else -> 3
        }
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            1 -> {
                // Hides the rl_button view inside the button-row layout on each bind.
                holder.setVisible(R.id.rl_button, false)
            }
            2 ->{}
            3 -> {
                // Only type 3 reads the list, and those positions are always below list.size.
                holder.setText(R.id.tv_reason,list[position])
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Keeps the first parent's context; later calls do not replace it.
        if (context == null) {
            context = parent.context
        }
        return when (viewType) {
            1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
            2 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_note, parent, false))
            else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tv_reason, parent, false))
        }

    }
}
