/*
 * Shows ImgModel thumbnails as square cells, each one third of the parent's width minus 8dp.
 * onCreateViewHolder stores the context and the parent, and binding reads both of them, so sizing
 * and image loading depend on at least one view having been created. ImgModel.type is the view
 * type: type 1 shows an image, and type 2 shows the same image with a play icon on top. A tap
 * passes the position, the tag "gallery" and the model to the callback set through setOnListener.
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

class LookGrowUpAdapter(private val list: List<ImgModel>) :
    RecyclerView.Adapter<BaseHolder>() {
    var listener: ((Int, String, ImgModel) -> Unit)? = null
    fun setOnListener(listener: (Int, String, ImgModel) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The width and height are the same value, for example 1080 px / 3 - dip2px(8). If no
        // parent is stored yet, the size falls back to match_parent by wrap_content.
        holder.itemView.layoutParams = LinearLayout.LayoutParams(
            mParent?.width?.div(3)?.minus(dip2px(8.0f))
                ?: LinearLayout.LayoutParams.MATCH_PARENT,
            mParent?.width?.div(3)?.minus(dip2px(8.0f))
                ?: LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // A type other than 1 or 2 gets only the size, with no image and no click handler.
        val itemViewType = getItemViewType(position)

        when (itemViewType) {
            1 -> {
                typeTwo(holder, position)
            }
            2 -> {
                typeThree(holder, position)
            }
        }
    }

    private fun typeTwo(holder: BaseHolder, position: Int) {
        val data = list[position]
        var img=holder.getView(R.id.imgYLC) as YLCircleImageView?
        img?.let {
            // The context is set in onCreateViewHolder, which RecyclerView calls before it binds a
            // new holder.
            it.loadImgUrlWithManager(Glide.with(context!!), data.path, ImgOption.userOption)

        }
        holder.itemView.setOnClickListener {
            // The position is captured at bind time, not read when the tap happens.
            listener?.invoke(position, "gallery", data)
        }

        // Hides the play icon, so a recycled holder that last showed a type 2 item does not keep
        // it.
        holder.setVisible(R.id.img_play,false)
    }

    /**
     * 与 typeTwo 相同，另显示播放图标
     */
    private fun typeThree(holder: BaseHolder, position: Int) {
        // Runs first so that its hiding of the play icon comes before the icon is shown again.
        typeTwo(holder, position)
        holder.setVisible(R.id.img_play,true)

    }

    override fun getItemViewType(position: Int): Int {
        val picModel = list[position]
        return picModel.type
    }

    /**
     * Set by the first onCreateViewHolder call and kept after that.
     */
    var context: Context? = null
    var mParent:ViewGroup?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        // Replaced on every create, so sizing follows the most recent parent.
        mParent = parent
        // Both branches inflate the same layout. The view type only changes what binding does.
        return when (viewType) {
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_add_grow_up3, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_add_grow_up3, parent, false)
                )
            }
        }

    }
}
