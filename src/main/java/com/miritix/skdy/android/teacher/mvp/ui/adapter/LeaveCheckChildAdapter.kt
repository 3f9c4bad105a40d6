/*
 * A vlayout grid of exactly n cells (4 by default) showing selectable children. The count is
 * always n, whatever the size of list. Cells past the list's end are hidden, so with 2 children
 * and n = 4, cells 2 and 3 are GONE. A filled cell loads the avatar with Glide, shows the name,
 * and picks its background and text colour from isCheck. A tap reports the cell's position through
 * listener. The adapter never changes isCheck itself, so the highlight only moves when the item is
 * bound again.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.bumptech.glide.Glide

class LeaveCheckChildAdapter(
    private val list: MutableList<ChildModel?>,
    private val n: Int = 4
) : DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null
    var listener: ((Int) -> Unit)? = null

    fun setOnListener(listener: ((Int) -> Unit)) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Same as position >= list.size; for a list of size 3, position 3 is hidden.
        if (position > list.size - 1) {
            holder.itemView.visibility = View.GONE
            return
        }
        // Needed because holders are recycled: a holder hidden as a spare cell may be reused for a
        // real child.
        holder.itemView.visibility = View.VISIBLE
        val mm = list[position]
        // A null entry leaves the cell visible but does not fill it or give it a click listener.
        if (mm != null) {
            val childIcon: ImageView? = holder.getView(R.id.child_icon)
            childIcon.loadImgUrlWithManager(
                Glide.with(context!!), mm.headPath, ImgOption.userOption
            )
            holder.setText(R.id.name, mm.name)
            // A checked child gets the _t shadow background with white text; an unchecked one gets
            // the _f background with color222222 text.
            if (mm.isCheck) {
                holder.setBackgroundRes(R.id.bg_cly, R.drawable.leave_child_bg_shadow_t)
                holder.setTextColor(R.id.name, context!!.resources.getColor(R.color.white))

            } else {
                holder.setBackgroundRes(R.id.bg_cly, R.drawable.leave_child_bg_shadow_f)
                holder.setTextColor(R.id.name, context!!.resources.getColor(R.color.color222222))
            }
            (holder.getView(R.id.bg_cly) as? ConstraintLayout)?.setOnClickListener {
                // position is captured when binding runs, so the index reported is the one from
                // the last bind of this cell.
                listener?.invoke(position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_leave_check_child, parent, false)
        )
    }

    /**
     * A grid of n columns with n items fills exactly one row.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = GridLayoutHelper(n)

    override fun getItemCount() = n

}
