/*
 * Groups temporary transfer records by date. Each outer row shows a date and hosts a nested list
 * of that record's sonList, rendered by TemporaryTransferSonAdapter. Clicks from the nested list
 * are forwarded through listener with the outer row's position in place of the inner one.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel

class TemporaryTransferAdapter(private val list: List<TempTransferModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null

    /**
     * The arguments are the outer row position, then the record id, status and child id passed up
     * from the nested adapter.
     */
    var listener: ((Int, String, Int, String) -> Unit)? = null

    fun setOnListener(listener: (integer: Int, id: String, status: Int, childId:String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].let {
            holder.setText(R.id.date, it.date)
            val rv = holder.getView<MyRecyclerView>(R.id.baseRy)
            // A new layout manager and nested adapter are built on every bind, so no nested state
            // carries over when a holder is rebound.
            val lmg = LinearLayoutManager(context)
            rv?.layoutManager = lmg
            // context!! relies on onCreateViewHolder having set context before the first bind.
            val adapter = TemporaryTransferSonAdapter(it.sonList, context!!)
            // The inner position is dropped here and replaced by the outer position.
            adapter.setOnListener { _: Int, id: String, status: Int, childId:String ->
                listener?.invoke(position, id, status, childId)
            }
            rv?.adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_recycle, parent, false)
        return BaseHolder(view)
    }
}
