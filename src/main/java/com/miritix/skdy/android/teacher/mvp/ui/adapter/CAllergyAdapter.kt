/*
 * Lists CbModel names in one of two modes, chosen once by the constructor's type. Type 1 is a
 * preview of at most three labels in item_tv3, each with one of three backgrounds, and the third
 * label gets "..." when more entries exist. Any other type shows every entry as a checkbox in
 * item_tv4. Tapping a checkbox toggles isCheck on the model object itself, so the caller reads
 * selections back from the same list it passed in.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.CbModel

class CAllergyAdapter constructor(private val list: List<CbModel>, private val type: Int = 1) :
    RecyclerView.Adapter<BaseHolder>() {
    var context: Context? = null
    override fun getItemCount(): Int {
        // Example: 5 entries give 3 rows in type 1 and 5 rows in any other type; 2 entries give 2
        // rows in either mode.
        return if (type != 1) {
            list.size
        } else {
            if (list.size > 3) {
                3
            } else {
                list.size
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            this.context = parent.context
        }
        val holder: BaseHolder

        // Both modes use one view type, so this choice depends on the adapter's type alone.
        if (type != 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv4, parent, false)
            holder = BaseHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv3, parent, false)
            holder = BaseHolder(view)

        }

        return holder
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].let {
            if (type == 1) {
                // Type 1 never shows more than three rows, so positions 0, 1 and 2 each get a
                // different background.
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
                // The third shown label gets "..." appended when the list has more than three
                // entries.
                when {
                    position == 2 && list.size > 3 -> {
                        holder.setText(R.id.name, it.name + "...")
                    }
                    else -> {
                        holder.setText(R.id.name, it.name)
                    }
                }
            } else {
                holder.setText(R.id.name, it.name)
                // In item_tv4 the view with id name is a CheckBox, so the setText call above sets
                // its label.
                holder.getView<CheckBox?>(R.id.name)?.let { cb ->
                    cb.isChecked = it.isCheck
                    // The CheckBox flips its own checked state on click, and this flips the model
                    // to match; nothing is notified, so the list stays in step without a redraw.
                    cb.setOnClickListener { _ ->
                        it.isCheck = !it.isCheck
                    }
                }
            }
        }

    }
}
