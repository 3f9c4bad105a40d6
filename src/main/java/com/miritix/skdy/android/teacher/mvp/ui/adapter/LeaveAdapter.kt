/*
 * A vertical vlayout list of leave groups, one row per LeaveModel. Each row shows its date above a
 * nested RecyclerView that lists the group's sonList through a LeaveSonAdapter. Clicks from that
 * inner adapter are passed up through listener, so a caller registers one callback with
 * setOnListener for every row. context is captured in onCreateViewHolder and is required to be
 * non-null during binding.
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
import com.miritix.skdy.android.teacher.mvp.model.LeaveModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel

class LeaveAdapter(
    private val list: MutableList<LeaveModel>
) : DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null
    var listener: ((LeaveSonModel) -> Unit)? = null

    fun setOnListener(listener: ((LeaveSonModel) -> Unit)) {
        this.listener = listener
    }

    /**
     * The count follows list's size, so after changing the list the caller must send the usual
     * RecyclerView notify calls.
     */
    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val listenner = list[position]
        holder.setText(R.id.date, listenner.date)
        // Data
        val baseRy = (holder.getView(R.id.baseRy) as? MyRecyclerView)
        // A new layout manager and inner adapter are made on each bind, so a recycled row drops
        // the inner list it showed before.
        val manager = LinearLayoutManager(context)
        baseRy?.layoutManager = manager
        // context!! relies on onCreateViewHolder having run on this adapter first, which always
        // happens before any bind.
        val adapter = LeaveSonAdapter(listenner.sonList, context!!)
        // listener is read when the click happens, not when binding runs, so a callback set later
        // still receives clicks from rows already bound.
        adapter.setOnListener {
            listener?.invoke(it)
        }
        baseRy?.adapter = adapter

    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_recycle, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

}
