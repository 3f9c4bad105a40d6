/*
 * Shows one expandable row per DayRIModel with its count, a type name looked up through
 * AllergyUtils, and a nested grid of avatars. Each bind builds a fresh six-column
 * GridLayoutManager and a new RecipesIAdapter over the model's childs for the row's inner
 * MyRecyclerView. Tapping a row toggles that grid and its arrow icon, and openStates remembers the
 * choice by position, so a row rebound after scrolling keeps it.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.utils.AllergyUtils

/**
 *
 * 食谱查看首页adapter
 */
class RecipesIndexAdapter(list: List<DayRIModel>) : DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null
    private val list: List<DayRIModel> = list
    /**
     * Maps adapter position to expanded state; a missing key counts as collapsed, so only rows
     * that were tapped ever get entries.
     */
    private val openStates = HashMap<Int, Boolean>()


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        var model = list[position]
        val baseRy: MyRecyclerView? = holder.getView(R.id.baseRy)

        // The context is already set here because onCreateViewHolder runs before the first bind;
        // six is the span count, so a row with eight childs shows six avatars and then two on the
        // next line.
        var layoutManager = GridLayoutManager(context, 6)

        baseRy?.layoutManager = (layoutManager)

        holder.setText(R.id.num, model.num.toString())
        var adapter = RecipesIAdapter(model.childs)
        // A null type is passed as an empty string, so the lookup always gets a non-null key.
        holder.setText(R.id.name, AllergyUtils.getName(model.type?:""))
        holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg)
        baseRy?.adapter = adapter
        // Rows start collapsed, as the layout inflates them.
        val open = openStates[position] == true
        holder.setImageResource(R.id.icon, if (open) R.mipmap.select_up else R.mipmap.select_down)
        holder.setVisible(R.id.baseRy, open)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The expanded state is kept per position in this adapter, not in the model.
                // Each tap flips the nested list's visibility and the arrow icon together.
                if (baseRy?.visibility == View.VISIBLE) {
                    holder.setImageResource(R.id.icon, R.mipmap.select_down)
                    holder.setVisible(R.id.baseRy, false)
                    openStates[position] = false
                } else {
                    holder.setImageResource(R.id.icon, R.mipmap.select_up)
                    holder.setVisible(R.id.baseRy, true)
                    openStates[position] = true
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tv_select, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }
}
