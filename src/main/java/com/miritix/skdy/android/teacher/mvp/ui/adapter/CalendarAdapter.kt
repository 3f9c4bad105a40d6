/*
 * Binds each CalendarDescModel's name and desc into an item_calendar row, with the context taken
 * from the first parent that creates a holder.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.CalendarDescModel

class CalendarAdapter constructor(private val list: List<CalendarDescModel>) : RecyclerView.Adapter<BaseHolder>() {
    var context: Context? = null
    var listener: ((Int) -> Unit)? = null
    fun setOnListener(listener: ((Int) -> Unit)) {
        this.listener = listener
    }
    override fun getItemCount(): Int {
        // One row per entry, with no header or footer.
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            this.context = parent.context
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar, parent, false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].let {
            holder.setText(R.id.name, it.name)
            holder.setText(R.id.desc, it.desc)
        }
    }
}
