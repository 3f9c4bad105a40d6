/*
 * Draws one section header row whose layout depends on type. Types 2 and 3 use the second title
 * layout, type 4 the third, and any other value the default. When color_2 is set, it tints the
 * title text and the underline background. Only type 3 shows the video_box arrow; each tap on
 * index_layout then toggles a 0/1 state t, swaps the arrow image and reports the new state to
 * listenner. context is captured in onCreateViewHolder and read during binding.
 */
package com.miritix.skdy.android.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.templ.BaseHolder

class IndexTitleAdapter(private val name: String, private val color_2: Int?, private val type: Int = 1) : DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null
    var listenner: ((Int) -> Unit)? = null
    /**
     * Starts at 0. The first tap sets it to 1 and shows video_down, and the second sets it back to
     * 0 with video_up.
     */
    private var t=0
    fun setOnListenner(listenner: (Int) -> Unit) {
        this.listenner = listenner
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        color_2?.let {
            holder.setTextColor(R.id.title_name,context?.resources?.getColor(color_2) ?: R.color.appColor)
            // color_2 is a color resource id, used directly here as the line's background
            // resource.
            holder.setBackgroundRes(R.id.title_line, color_2)
        }
        holder.setText(R.id.title_name, name)
        if (type == 3) {
            val view=holder.getView(R.id.video_box) as ImageView?
            view?.let {
                it.visibility= View.VISIBLE
                holder.setOnClickListener(R.id.index_layout){
                    if (t==0){
                        t=1
                        it.setBackgroundResource(R.mipmap.video_down)
                    }else{
                        t=0
                        it.setBackgroundResource(R.mipmap.video_up)
                    }
                    listenner?.invoke(t)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Only the first parent's context is kept; creation runs before binding, which resolves
        // color_2 through it.
        context ?: let {
            context = parent.context
        }
        when(type){
            2,3 -> {
                return BaseHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_line_title_2, parent, false))
            }
            4 -> {
                return BaseHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_line_title_3, parent, false))
            }
            else ->
                return BaseHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_line_title, parent, false))
        }

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * One header row per adapter, and because t lives on the adapter, the toggle state survives
     * rebinds of that row.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 100
    }
}
