/*
 * Builds seven collapsible group rows, each with a heading, a count, a background and a nested
 * vertical list of that group's entrust entries. onBindViewHolder maps the row position to one of
 * the seven lists in DayExModel, wraps it in an EntrustAdapter and sets that on the row's inner
 * MyRecyclerView. Tapping an entry opens EntrustSonActivity with its id and page type, and tapping
 * the row shows or hides the inner list.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DayExModel
import com.evdelia.utils.commons.logger.Linfo


class ExhortationIndexAdapter(private val data: DayExModel, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun getItemCount(): Int {
        // Always seven rows, one per list in DayExModel; positions 0 to 6 map to type1 through
        // type6 and then typeOther. The heading string ids do not follow the same numbering as the
        // lists, so check both when changing the order.
        return 7
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_select, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

      var baseRy =  holder.getView<MyRecyclerView>(R.id.baseRy)


        // A new layout manager and adapter are built on every bind, so a recycled row drops the
        // inner list it held and is filled from the data for its new position.
        val linearLayoutManager = LinearLayoutManager(context)
        baseRy?.layoutManager = linearLayoutManager


        // Position picks the list, heading, count and background together, and the count is that
        // list's size: a type3 list of 4 entries at position 2 shows 4. Any position past 6 yields
        // null and leaves the inner list without an adapter.
        val adapter = when (position) {
            0 -> {
                holder.setText(R.id.name, context.resources?.getString(R.string.tv_entrust_type2))
                holder.setText(R.id.num, data.type1.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg)
                EntrustAdapter(data.type1, context)
            }
            1 -> {
                holder.setText(R.id.name, context.resources?.getString(R.string.tv_entrust_type1))
                holder.setText(R.id.num, data.type2.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg1)
                EntrustAdapter(data.type2, context)
            }
            2 -> {
                holder.setText(R.id.name, context.resources?.getString(R.string.tv_entrust_type7))
                holder.setText(R.id.num, data.type3.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg2)
                EntrustAdapter(data.type3, context)
            }
            3 -> {
                holder.setText(R.id.name, context.resources?.getString(R.string.tv_entrust_type6))
                holder.setText(R.id.num, data.type4.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg3)
                EntrustAdapter(data.type4, context)
            }
            4 -> {
                holder.setText(R.id.name, context.resources?.getString(R.string.tv_entrust_type4))
                holder.setText(R.id.num, data.type5.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg4)
                EntrustAdapter(data.type5, context)
            }
            5 -> {
                holder.setText(R.id.name, context.resources?.getString(R.string.tv_entrust_type5))
                holder.setText(R.id.num, data.type6.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg5)
                EntrustAdapter(data.type6, context)
            }
            6 -> {
                holder.setText(R.id.name, context.resources?.getString(R.string.tv_entrust_type3))
                holder.setText(R.id.num, data.typeOther.size.toString())
                holder.setBackgroundRes(R.id.bg_view, R.drawable.item_exercise_desc_bg_3f7fbb)
                EntrustAdapter(data.typeOther, context)
            }
            else -> null
        }

        // The callback's first argument is ignored; entrustId and pageType are passed as extras
        // under those names, and navigation starts from this adapter's context.
        adapter?.setOnListener { tv, pageType, entrustId ->
            Utils.start("/app/EntrustSonActivity")
                .withString("entrustId", entrustId)
                .withInt("pageType", pageType)
                .navigation(context)
            Linfo("跳转")
        }
        baseRy?.adapter = adapter
        // The toggle reads the inner list's current visibility, and bind does not reset it or the
        // icon, so a row opens or closes from whatever state its view already had.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (baseRy?.visibility == View.VISIBLE) {
                    holder.setImageResource(R.id.icon, R.mipmap.select_down)
                    holder.setVisible(R.id.baseRy, false)
                } else {
                    holder.setImageResource(R.id.icon, R.mipmap.select_up)
                    holder.setVisible(R.id.baseRy, true)
                }
            }
        })
    }
}
