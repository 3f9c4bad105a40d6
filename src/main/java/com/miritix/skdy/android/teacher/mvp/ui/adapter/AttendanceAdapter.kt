/*
 * Builds a fixed list of five collapsible attendance groups from one AttendanceModel. Each row
 * shows a group title, a count and a coloured background. It also hosts a nested MyRecyclerView
 * that lists that group's entries six per row through an AttendanceSonAdapter. Tapping a row shows
 * or hides the nested list and swaps the arrow icon to match.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.AttendanceModel

class AttendanceAdapter(private val data: AttendanceModel) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Taken from the first parent seen in onCreateViewHolder. onBindViewHolder needs it for the
     * GridLayoutManager and the string resources, and a holder is always created before it is
     * bound, so it is set by then.
     */
    var context: Context? = null

    var listener: ((Int) -> Unit)? = null
    public fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_select, parent, false)
        )
    }

    /**
     * There are always five rows, one per list in the model, whatever the list sizes are; an empty
     * list still gives a row with count 0.
     */
    override fun getItemCount(): Int {
        return 5
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val ry = holder.getView<MyRecyclerView>(R.id.baseRy)
        // A new layout manager and a new child adapter are made on every bind, so a recycled row
        // never shows the entries of the group it held before.
        val layoutManager = GridLayoutManager(context, 6) //设置每行6个
        ry?.layoutManager = layoutManager //设置布局
        // Row order is fixed: 0 is sj, 1 is bj, 2 is zc, 3 is qt, and position 4 is jjgc. The
        // title strings do not follow the list order: zc uses type5, qt uses type4 and jjgc uses
        // type3.
        val adapter = when (position) {
            0 -> {
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_attend_type1))
                holder.setText(R.id.num, data.sj.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg)
                AttendanceSonAdapter(data.sj)
            }
            1 -> {
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_attend_type2))
                holder.setText(R.id.num, data.bj.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg1)
                AttendanceSonAdapter(data.bj)
            }
            2 -> {
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_attend_type5))
                holder.setText(R.id.num, data.zc.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg2)
                AttendanceSonAdapter(data.zc)
            }
            3 -> {
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_attend_type4))
                holder.setText(R.id.num, data.qt.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg3)
                AttendanceSonAdapter(data.qt)
            }
            else -> {
                holder.setText(R.id.name, context?.resources?.getString(R.string.tv_attend_type3))
                holder.setText(R.id.num, data.jjgc.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg_red)
                AttendanceSonAdapter(data.jjgc)
            }
        }
        ry?.adapter = adapter
        // Whether a row is expanded lives only in the nested list's visibility, not in the
        // adapter. Each click reads that visibility and flips it, keeping the icon and the list in
        // step.
        holder.itemView.setOnClickListener {
            if (ry?.visibility == View.VISIBLE) {
                //会进来这说明需要隐藏
                holder.setImageResource(R.id.icon, R.mipmap.select_down)
                holder.setVisible(R.id.baseRy, false)

            } else {
                //展开动作
                holder.setImageResource(R.id.icon, R.mipmap.select_up)
                holder.setVisible(R.id.baseRy, true)
            }
        }
    }
}
