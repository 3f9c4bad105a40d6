/*
 * Fills a grid of round avatar images, one per DayRISonModel, which RecipesIndexAdapter uses as
 * the nested list inside each of its rows. The context for image loading is taken from the parent
 * in onCreateViewHolder, so that call must come before any bind. A null list gives zero items, and
 * nothing is ever bound.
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
import com.miritix.skdy.android.teacher.mvp.model.DayRISonModel
import com.bumptech.glide.Glide

/**
 *
 * 食谱查看首页子adapter
 */
class RecipesIAdapter(list: List<DayRISonModel>?) : DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null
    private val list: List<DayRISonModel>? = list

    //添加事件处理类
    var listener: ((position: Int) -> Unit)? = null

    fun setOnListener(listener: (position: Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Only the avatar is bound: the headPath of the model at this position is loaded through Glide
     * with the user image options.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (list != null) {
            var model = list[position]
            holder.getView<YLCircleImageView>(R.id.imgYLC)?.let {
                it.loadImgUrlWithManager(Glide.with(context!!),model.headPath,ImgOption.userOption)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Kept from the first parent seen and reused by later holders; the non-null assertion in
        // onBindViewHolder relies on this having run first.
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_icon, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
