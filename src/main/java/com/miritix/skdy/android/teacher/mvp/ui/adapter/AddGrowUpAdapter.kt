/*
 * Shows a grid of square tiles for picking media, where position 0 is always an add tile and each
 * later position shows list[position - 1]. getItemViewType reads the model's type to choose the
 * tile. onCreateViewHolder inflates the add layout for type 0 and the image layout for any other
 * type. onBindViewHolder sizes the tile and routes to typeOne, typeTwo or typeThree. Clicks reach
 * the single listener with an action string ("add", "close" or "gallery"); for image tiles it also
 * gets the index into list rather than the adapter position.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.utils.dip2px

/**
 * w is the width that onBindViewHolder divides into three tiles per row.
 */
class AddGrowUpAdapter(private val list: MutableList<ImgModel>, private val w: Int) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Taken from the first parent seen in onCreateViewHolder, so it is already set when typeTwo
     * dereferences it with !!.
     */
    var context: Context? = null
    var listener: ((position: Int, type: String, model: ImgModel?) -> Unit)? = null

    /**
     * Overwritten with the parent on every onCreateViewHolder call.
     */
    var mParent: ViewGroup? = null

    fun setOnListener(listener: (position: Int, type: String, model: ImgModel?) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // The extra item is the add tile at position 0, so an empty list still shows one tile.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Each tile is square with side w / 3 minus dip2px(8f); for w = 1080 and dip2px(8f) = 24
        // the side is 336.
        holder.itemView.layoutParams = LinearLayout.LayoutParams(
            w / 3 - dip2px(8f),
            w / 3 - dip2px(8f)
        )
        when (getItemViewType(position)) {
            0 -> {
                typeOne(holder, position)
            }
            1 -> {
                typeTwo(holder, position)
            }
            2 -> {
                typeThree(holder, position)
            }
        }
    }

    private fun typeOne(holder: BaseHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // The add tile sends no model, and its position is always 0.
            listener?.invoke(position, "add", null)
        }
    }

    private fun typeTwo(holder: BaseHolder, position: Int) {
        // Shifted by one because position 0 is the add tile, so position 3 reads list[2].
        val data = list[position - 1]
        holder.getView<YLCircleImageView>(R.id.imgYLC)?.loadImgUrlWithManager(
            Glide.with(context!!),
            data.path,
            ImgOption.userOption
        )
        holder.getView<YLCircleImageView>(R.id.imgClose)?.setOnClickListener {
            listener?.invoke(position - 1, "close", data)
        }
        holder.itemView.setOnClickListener {
            listener?.invoke(position - 1, "gallery", data)
        }
        // Types 1 and 2 inflate the same layout, so type 1 hides the play icon here and typeThree
        // turns it back on after calling this.
        holder.setVisible(R.id.img_play, false)
    }

    private fun typeThree(holder: BaseHolder, position: Int) {
        // Reuses all the image binding and click handling, and differs only in showing the play
        // icon.
        typeTwo(holder, position)
        holder.setVisible(R.id.img_play, true)
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is type 0, and every other position takes its ImgModel.type, which
        // onBindViewHolder handles as 1 or 2.
        return if (position == 0) 0 else list[position - 1].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (null == context) context = parent.context
        mParent = parent
        return when (viewType) {
            0 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_add_grow_up1, parent, false)
                )
            }
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_add_grow_up2, parent, false)
                )
            }
            else -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_grow_up2, parent, false)
            )
        }
    }


}
