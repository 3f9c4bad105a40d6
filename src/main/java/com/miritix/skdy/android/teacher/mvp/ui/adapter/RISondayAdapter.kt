/*
 * Shows ChildModel entries in a vertical vlayout section, one row per child with a circular avatar
 * and the child's name. Glide loads the avatar from headPath. The Glide context is taken from the
 * first parent passed to onCreateViewHolder. RecyclerView creates a holder before binding it, so
 * the context is set before any bind runs.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class RISondayAdapter(private val list: List<ChildModel>) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Null until the first onCreateViewHolder call. Later calls keep the first parent's context.
     */
    var context: Context? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.getView<View>(R.id.icon)?.apply {
            this as CircleImageView
            // The non-null assertion relies on onCreateViewHolder having already set context.
            loadImgUrlWithManager(Glide.with(this@RISondayAdapter.context!!),
                list[position].headPath, ImgOption.userOption)
        }
        holder.setText(R.id.name, list[position].name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_icon, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

}
