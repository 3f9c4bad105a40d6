/*
 * A one-row vlayout section title whose layout is picked by type. For type 1 or any unlisted value
 * it uses public_item_line_title, for 2 and 3 public_item_line_title_2, for 4
 * public_item_line_title_3, and for 5 public_title. Binding writes name and, when color is given,
 * recolours the title text and the line under it. Only type 3 also shows a video box and turns the
 * row into a toggle. The toggle flips the private state t and reports each new value through
 * listenner.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R as TeacherR

class IndexTitleAdapter(
    private val name: String,
    private val color: Int?,
    private val type: Int = 1
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Set from the parent view on the first onCreateViewHolder call and used in binding to resolve
     * the color resource.
     */
    var context: Context? = null

    var listenner: ((Int) -> Unit)? = null

    fun setOnListenner(listenner: ((Int) -> Unit)) {
        this.listenner = listenner
    }

    /**
     * Toggle state kept on the adapter, not on the holder, and starting at 0; the first click
     * reports 1, the next reports 0, and so on.
     */
    private var t = 0

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // color is a color resource id: it is resolved through resources.getColor for the text,
        // but passed as-is as the line's background resource.
        if (color != null) {
            holder.setTextColor(
                TeacherR.id.title_name,
                context?.resources?.getColor(color) ?: TeacherR.color.appColor
            )
            holder.setBackgroundRes(TeacherR.id.title_line, color)
        }

        // The title text is set on every bind, whether or not a color was given.
        holder.setText(TeacherR.id.title_name, name)

        // Only type 3 gets the video box and the click toggle; it shares layout
        // public_item_line_title_2 with type 2, where the box stays in its inflated state.
        if (type == 3) {
            // If video_box is not an ImageView, binding stops here and no click listener is
            // attached.
            val box = (holder.getView(TeacherR.id.video_box) as? ImageView) ?: return
            box.setVisibility(View.VISIBLE)

            // The whole index_layout is the click target; each tap flips t and calls listenner if
            // one has been set through setOnListenner.
            holder.setOnClickListener(TeacherR.id.index_layout) {
                t = if (t == 0) 1 else 0
                listenner?.invoke(t)
            }
        }

    }
    /** 初始化局部刷新控件 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return when (type) {
            1 -> BaseHolder(
                LayoutInflater.from(parent.context).inflate(
                    TeacherR.layout.public_item_line_title,
                    parent,
                    false
                )
            )
            2, 3 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        TeacherR.layout.public_item_line_title_2, parent, false
                    )
                )
            }
            4 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        TeacherR.layout.public_item_line_title_3, parent, false
                    )
                )
            }
            5 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        TeacherR.layout.public_title, parent, false
                    )
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        TeacherR.layout.public_item_line_title,
                        parent,
                        false
                    )
                )
            }
        }
    }
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * A single fixed view type, since this section only ever holds one item.
     */
    override fun getItemViewType(position: Int): Int {
        return 100
    }

    override fun getItemCount(): Int {
        return 1
    }
}
