/*
 * Shows one child's header as a single-item vlayout section: class name, name with age in months,
 * avatar, gender icon and, when allergy entries exist, a captioned three-column grid of them.
 * onCreateViewHolder stores the parent's context, and onBindViewHolder later dereferences it with
 * !! for Glide and string lookup, so holder creation must come before any bind.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class ChildHeadAdapter(private val data: ChildModel) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Set from the parent on the first onCreateViewHolder and kept afterwards; binding reads it
     * with !!.
     */
    var context: Context? = null
    var listener: ((Int) -> Unit?)? = null
    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        oneChild(holder, position)
        // Only a non-empty allergy list sets up the nested grid and caption; for null or empty
        // lists baseRy and name are left as inflated.
        if (data.allergyInfo?.isNotEmpty() == true) {
            val recyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
            // A new three-column manager and AllergyAdapter are built on every bind.
            val layoutManager = GridLayoutManager(context, 3)
            recyclerView?.layoutManager = layoutManager
            holder.setText(R.id.name, context!!.resources.getString(R.string.tv_exhortation_his))
            recyclerView?.adapter = AllergyAdapter(data.allergyInfo!!)
        }
    }

    private fun oneChild(holder: BaseHolder, position: Int) {
        //班级名
        holder.setText(R.id.class_name, data.className ?: "")
        //幼儿名+年龄
        holder.setText(
            R.id.child_name,
            data.name + if (data.age != null) {
                "·${Utils.changeAge(data.age)}个月"
            } else ""
        )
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
                // Only sex 1 gives the male icon; any other value, null included, gives the female
                // one.
                1 -> R.mipmap.gender_man
                else -> R.mipmap.gender_women
            }
        )
    }

    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        return run {
            // The elvis keeps the first context seen, so later parents never replace it.
            context = context ?: teacher.context
            val view = LayoutInflater.from(teacher.context)
                .inflate(R.layout.item_dynamic_top, teacher, false)
            BaseHolder(view)
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        // A fixed count of one pairs with SingleLayoutHelper; the same ChildModel is bound every
        // time.
        return 1
    }

}
