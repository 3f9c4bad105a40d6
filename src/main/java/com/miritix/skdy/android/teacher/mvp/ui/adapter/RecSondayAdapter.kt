/*
 * Shows up to five avatars from a WeekInfo's mealsCount list in a vlayout linear section. Glide
 * loads each avatar into a rounded image view with ImgOption.userOption. As with the other
 * adapters here, the Glide context is taken from the first parent seen in onCreateViewHolder,
 * which runs before binding.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.WeekInfo
import com.bumptech.glide.Glide

class RecSondayAdapter(private val info: WeekInfo) : DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null

    override fun getItemCount(): Int {
        // Caps the count at five. With 3 entries it returns 3; with 8 it returns 5, so entries
        // past index 4 are never shown.
        return if (info.mealsCount.size <= 5) {
            info.mealsCount.size
        } else {
            5
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Positions stay below the capped count, so this index never goes past the end of
        // mealsCount.
        info.mealsCount[position].apply {
            holder.getView<View>(R.id.imgYLC)?.apply {
                this as YLCircleImageView
                // A null headPath is passed as an empty string instead of skipping the load, so a
                // request is still made for every shown cell.
                loadImgUrlWithManager(Glide.with(this@RecSondayAdapter.context!!), headPath ?: "", ImgOption.userOption)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_icon1, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

}
