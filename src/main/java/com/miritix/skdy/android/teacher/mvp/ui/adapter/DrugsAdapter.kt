/*
 * Lists the drugs of a medication record, binding each MedicationInfoSon's name, dose and way into
 * one item_drugs row; there is only one view type, so onCreateViewHolder ignores viewType.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfoSon

/*
 * 投药登记新增药品adapter
 * */
class DrugsAdapter(private val list: List<MedicationInfoSon>) : RecyclerView.Adapter<BaseHolder>() {

    var context: Context? = null // 上下文

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        val data = list[position]

        // The divider is hidden on row 0, so lines appear only between rows; for example, three
        // drugs show two dividers.
        holder.setVisible(R.id.line, position != 0)
        holder.setText(R.id.tv_drugs, data.name)
        holder.setText(R.id.tv_metering, data.dose)
        holder.setText(R.id.tv_usage, data.way)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_drugs, parent, false)
        return BaseHolder(view)
    }
}
