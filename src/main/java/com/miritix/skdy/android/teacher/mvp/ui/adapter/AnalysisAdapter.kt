/*
 * Shows nutrition values as one section of a vlayout DelegateAdapter, with one cell per
 * NutritionInfo holding its name and amount. onCreateLayoutHelper places the cells in a
 * four-column grid.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.NutritionInfo

class AnalysisAdapter(private val list: List<NutritionInfo>, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {
    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val info = list[position]
        holder.setText(R.id.name,info.name)
        // Content and unit are joined without a space, so content 12 with unit "mg" shows "12mg".
        holder.setText(R.id.value,"${info.content}${info.unit}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder =
        BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_analysis_desc, parent, false)
        )

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four columns per row, so a list of 6 items fills one row and two cells of a second.
        return GridLayoutHelper(4)
    }
}
