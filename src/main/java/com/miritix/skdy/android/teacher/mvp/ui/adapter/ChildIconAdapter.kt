/*
 * Binds each DayRISonModel to one cell showing its avatar, gender icon and name, in list order.
 * The context is captured when the first holder is created and then used by Glide during binding,
 * so binding depends on that capture.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DayRISonModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class ChildIconAdapter(private val list: List<DayRISonModel>) :
    RecyclerView.Adapter<BaseHolder>() {
    /**
     * Null until onCreateViewHolder runs; onBindViewHolder dereferences it with !!.
     */
    var context: Context? = null

    override fun getItemCount(): Int {
        // The list is fixed at construction, so the count only changes if the caller mutates a
        // shared list.
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.getView<CircleImageView>(R.id.child_icon)?.let {
            it.loadImgUrlWithManager(
                Glide.with(context!!),
                data.headPath,
                ImgOption.userOption
            )
        }
        //性别
        holder.setImageResource(
            R.id.child_sex, when (data.sex) {
                // Sex 1 maps to male; every other value, null included, maps to female.
                1 -> R.mipmap.gender_man
                else -> R.mipmap.gender_women
            }
        )
        holder.setText(R.id.child_name, data.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return run {
            context = context ?: parent.context
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_child_icon, parent, false)

            BaseHolder(view)
        }
    }
}
