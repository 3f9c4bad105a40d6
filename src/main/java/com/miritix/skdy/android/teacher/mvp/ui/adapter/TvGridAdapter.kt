/*
 * Shows four fixed day-status tiles in a single four-column vlayout grid, one for each flag on a
 * ChildModel. Each tile gets a fixed label and turns to its own highlight background when its flag
 * equals 1. The labels come from the context captured in onCreateViewHolder, which runs before any
 * holder it creates is bound.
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
import com.miritix.skdy.android.teacher.mvp.model.ChildModel

class TvGridAdapter(private val data: ChildModel): DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null

    var listener: ((position: Int)->Unit)? = null

    fun setOnListener(listener: ((position: Int)->Unit)){
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        // The neutral background is applied first on every bind so a recycled tile does not keep a
        // highlight from an earlier child; a flag then overrides it.
        holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg4)
        when(position){
            0->{
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_day_type1))
                // Only the value 1 counts as set. For example, hasEntrust = 1 gives tv_bg1, while
                // 0 or 2 leaves tv3_bg4.
                if (data.hasEntrust == 1) {
                    holder.setBackgroundRes(R.id.name, R.drawable.tv_bg1)
                }
            }
            1->{
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_day_type2))
                if (data.hasMedcine == 1) {
                    holder.setBackgroundRes(R.id.name, R.drawable.tv_bg2)
                }
            }
            2->{
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_day_type3))
                if (data.hasLeave == 1) {
                    // Position 2 follows the same rule with hasLeave and its own drawable, tv_bg3.
                    holder.setBackgroundRes(R.id.name, R.drawable.tv_bg3)
                }
            }
            3->{
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_day_type4))
                if (data.hasAttend == 1) {
                    holder.setBackgroundRes(R.id.name, R.drawable.tv_bg4)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if(context==null){
            context = parent.context
        }
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tv6, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four columns and an item count of 4 put all tiles in one row.
        return GridLayoutHelper(4)
    }

    override fun getItemCount(): Int {
        return 4
    }

}
