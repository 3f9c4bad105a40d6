/*
 * Renders a single vlayout row that shows the given desc inserted into a formatted string
 * resource. The Context is captured from the parent in onCreateViewHolder and then read by
 * onBindViewHolder, so binding relies on creation having run first, which RecyclerView does for
 * each holder.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R

class ExerciseLineAdapter(private val desc: String, private val type: Int = 1) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Null until the first onCreateViewHolder call fills it from the parent; onBindViewHolder
     * dereferences it with !!, so it must not be set back to null afterwards.
     */
    var context: Context? = null

    var listenner: ((Int) -> Unit)? = null

    fun setOnListenner(listenner: (Int) -> Unit) {
        this.listenner = listenner
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(
            R.id.desc,
            String.format(context!!.resources.getString(R.string.stv_exercise), desc)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null)
            context = parent.context

        return when (type) {
            1 ->
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_exercise_line, parent, false)
                )
            else ->
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_exercise_line, parent, false)
                )
        }


    }

    override fun getItemCount(): Int {

        // Exactly one row, matching the SingleLayoutHelper returned below.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 100
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

}
