/*
 * Shows one avatar per row for each attendance entry, using a vlayout linear layout, and a null
 * list shows no rows. The context is taken from the parent of the first view holder created, and
 * binding passes it to Glide to load each entry's headPath.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.AttendanceInfo
import com.bumptech.glide.Glide

class AttendanceSonAdapter constructor(private val list: List<AttendanceInfo>?) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Set in onCreateViewHolder before any bind; RecyclerView creates a holder before it binds
     * one, so the `!!` in onBindViewHolder finds it set.
     */
    var context: Context? = null
    var listener: ((Int) -> Unit)? = null
    fun setOnListener(listener: ((Int) -> Unit)) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            this.context = parent.context
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_icon, parent, false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list?.get(position)?.let {
            holder.getView<YLCircleImageView?>(R.id.imgYLC)?.let { img ->
                img.loadImgUrlWithManager(Glide.with(context!!), it.headPath, ImgOption.userOption)
            }
        }
    }
}
