/*
 * Shows a single item_personal_son row whose visible section depends on the type of the first
 * FaceAiModel in the array. Type 1 shows the rule section and hides the ex section, and type 2
 * does the reverse.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.FaceAiModel

class PersonalSonAdapter(private val list: Array<FaceAiModel?>) : RecyclerView.Adapter<BaseHolder>() {

    var context: Context? = null
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Only element 0 is read, whatever the position. If it or its type is null, or the type is
        // neither 1 nor 2, neither view's visibility changes, so the layout's defaults stay.
        list[0]?.type?.run {
            when (this) {
                1 -> {
                    holder.setVisible(R.id.ly_rule, true)
                    holder.setVisible(R.id.ly_ex, false)
                }
                2 -> {
                    holder.setVisible(R.id.ly_rule, false)
                    holder.setVisible(R.id.ly_ex, true)
                }
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Keeps the first parent's context, and later calls leave it as it is.
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_personal_son, parent, false))
    }

    override fun getItemCount(): Int {
        return 1
    }
}
