/*
 * Lists DynamicDescInfo entries and renders each one by its type string: "活动" entries become a
 * card with a cover image, an image count, text, a publisher and a time, while "特殊" entries hold a
 * nested vertical list drawn by DynamicTvAdapter. getItemViewType maps the type to 1, 2 or 4,
 * onCreateViewHolder picks the layout from that number, and onBindViewHolder switches on the same
 * string again. Clicks on an activity card go to the optional listener set through setOnListener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class DynamicSonAdapter(private val list: List<DynamicDescInfo>, private var context: Context) :
    RecyclerView.Adapter<BaseHolder>() {
    /**
     * Called with the bound position, the entry type, its description (empty when missing) and the
     * entry itself; while it is null, clicks do nothing.
     */
    var listener: ((Int, String, String, DynamicDescInfo) -> Unit)? = null
    fun setOnListener(listener: (Int, String, String, DynamicDescInfo) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size
    /**
     * Type 2 uses the layout with a nested recycler; type 1 and every other number share the
     * activity card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            1 -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_desc_son, parent, false)
                BaseHolder(v)
            }
            2 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_base_ry1, parent, false)
                BaseHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_desc_son, parent, false)
                BaseHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Only the two known types are bound; an entry of any other type gets the card layout from
        // onCreateViewHolder, but no data is set on it.
        when (list[position].type) {
            "活动" -> {
                //一张图片
                oneChild(holder, position)
            }
            "特殊" -> {
                twoChild(holder, position)
            }
        }
    }

    private fun oneChild(holder: BaseHolder, position: Int) {
        val info = list[position]
        // Shows the number of image paths, or 0 when grownTree or its path list is null.
        holder.setText(R.id.imgSize, "${info.grownTree?.path?.size ?: 0}")//图片数量
        holder.setText(R.id.desc, info.grownTree?.description ?: "")//内容
        holder.getView<View>(R.id.imgYLC)?.apply {
            // A null grownTree or an empty path list loads an empty URL.
            val imgUrl = info.grownTree?.path?.firstOrNull() ?: ""
            val imgView = this as YLCircleImageView
            imgView.loadImgUrlWithManager(Glide.with(context), imgUrl, ImgOption.userOption)//加载图片
        }
        holder.getView<View>(R.id.publisherIcon)?.apply {
            val head = info.head
            (this as CircleImageView).loadImgUrlWithManager(Glide.with(context), head ?: "", ImgOption.userOption)//加载用户头像
        }
        // crtTime goes through TimeUtils.parseTime65 and is inserted into the stv_last_time format
        // string.
        holder.setText(
            R.id.time,
            String.format(context.getString(R.string.stv_last_time), TimeUtils.parseTime65(info.crtTime))
        )//时间
        // personType 1 puts dutyName before the name; any other type uses the family relation text
        // for guardRelations, with 0 passed when that is null.
        holder.setText(R.id.name, when (info.personType) {
            1 -> String.format(
                context.getString(R.string.stv_title), info.dutyName, info.name)//名称
            else -> String.format(
                context.getString(R.string.stv_title),
                FamilyRelationUtil.getFamilyRelationText(info.guardRelations ?: 0),
                info.name
            )//名称
        })
        // position and info are captured at bind time, so the listener reports the values from
        // this bind.
        holder.itemView.setOnClickListener {
            listener?.invoke(position, info.type, info.grownTree?.description ?: "", info)
        }
    }

    /**
     * Builds a fresh LinearLayoutManager and DynamicTvAdapter over info.tvList on every bind;
     * nothing is attached when the layout lacks baseRy.
     */
    private fun twoChild(holder: BaseHolder, position: Int) {
        val info = list[position]
        val ry = holder.getView<View>(R.id.baseRy) as MyRecyclerView?
        val mLayoutManager = LinearLayoutManager(context)
        ry?.layoutManager = mLayoutManager
        ry?.run {
            val adapter = DynamicTvAdapter(info.tvList)
            this.adapter = adapter
        }
    }

    /**
     * Unknown types map to 4, which onCreateViewHolder treats the same as 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].type) {
            "活动" -> 1
            "特殊" -> 2
            else -> 4
        }
    }
}
