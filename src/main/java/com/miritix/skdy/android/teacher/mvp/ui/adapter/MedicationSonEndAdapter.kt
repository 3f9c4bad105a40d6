/*
 * Shows a finished medication entry as three rows: a nested medication view, a notes list and a
 * hidden button row. Row 0 embeds a MedicationSonAdapter built with type 2, which shows only its
 * three content rows. Row 1 lists the entry's notes with a MedicationNoteAdapter. Events from both
 * nested adapters reach one four-argument listener. The type value selects row 0's layout and is
 * also passed to the notes adapter.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.MedicationEndModel
import com.miritix.skdy.android.teacher.mvp.model.MedicationRemarkModel

class MedicationSonEndAdapter(
    private val data: MedicationEndModel?,
    private  var context: Context,
    private val type :Int = 1
) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Receives (kind, value, id, note); events from the nested medication view always carry an
     * empty id and a null note.
     */
    var listener: ((type: String, desc: String, id: String, data: MedicationRemarkModel?) -> Unit)? =
        null

    fun setOnListener(listener: (type: String, desc: String, id: String, data: MedicationRemarkModel?) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // The count is fixed at three, so rows 0 and 1 are created even when data is null and are
        // then left unbound.
        return 3
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (data == null) return
        when (position) {
            0 -> {
                // The medicine count is inserted as text; a missing model or drug list counts as
                // "0".
                holder.setText(
                    R.id.title,
                    String.format(
                        context.resources.getString(R.string.stv_medication_num),
                        (data.medicationModel?.medicineInfo?.size ?: 0).toString()
                    )
                )
                val rv = holder.getView(R.id.baseRy) as RecyclerView?
                val manager = LinearLayoutManager(context)
                rv?.layoutManager = manager
                // Type 2 makes the nested adapter report three rows, so no button row shows inside
                // this row.
                val adapter = MedicationSonAdapter(data.medicationModel, context, 2)
                adapter.setOnListener { _type, desc ->
                    listener?.invoke(_type, desc, "", null)
                }
                rv?.adapter = adapter

            }
            1 -> {
                // An empty notes list uses a plain title; otherwise the count is formatted in, for
                // example 3 notes gives the stv_medicine_num string with 3.
                if (data.list.size == 0) {
                    holder.setText(
                        R.id.title,
                        context.resources.getString(R.string.tv_medicine_num)
                    )
                } else {
                    val _str = String.format(
                        context.resources.getString(R.string.stv_medicine_num),
                        data.list.size
                    )
                    holder.setText(R.id.title, _str)
                }
                val rv = holder.getView(R.id.baseRy) as RecyclerView?
                val manager = LinearLayoutManager(context)
                rv?.layoutManager = manager
                // Notes adapter events are passed through with all four values unchanged.
                val adapter = MedicationNoteAdapter(data.list, type)
                adapter.setOnListener { _type, desc, id, data ->
                    listener?.invoke(_type, desc, id, data)
                }
                rv?.adapter = adapter
            }
            else -> {
                // The third row only hides its button area.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> {
                // Type 1 uses the end1 layout for row 0 and any other value uses end2, while row 1
                // always uses end1.
                if (type == 1)
                    BaseHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_medication_son_end1,
                            parent,
                            false
                        )
                    )
                else
                    BaseHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_medication_son_end2,
                            parent,
                            false
                        )
                    )
            }
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_medication_son_end1,
                        parent,
                        false
                    )
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.public_item_button,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * View type equals position, which lets onCreateViewHolder choose the layout for each row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
