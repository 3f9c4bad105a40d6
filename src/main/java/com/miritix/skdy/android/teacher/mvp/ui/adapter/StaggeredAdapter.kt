/*
 * Shows a grid of image thumbnails from a list of ImgModel, each cell a square sized from w, with
 * a play icon on every item whose type is not 1. onCreateViewHolder inflates public_img and
 * captures the parent's context, which onBindViewHolder then needs for Glide, so binding depends
 * on creation having run first. A tap on an image is reported through listener with the item's
 * position and type.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.utils.dip2px

class StaggeredAdapter(private val list: List<ImgModel>, private val w: Int) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Used only for inflating in onCreateViewHolder, and overwritten on every call there.
     */
    private var mParent: ViewGroup? = null

    /**
     * Taken from the first parent seen in onCreateViewHolder unless already assigned;
     * onBindViewHolder dereferences it with !!, so it must be non-null before any bind.
     */
    var context: Context? = null

    var listener: ((Int, Int) -> Unit)? = null

    fun setOnListener(listener: (integer: Int, type: Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Each side is w / 3 minus 8dp in pixels; for example, if 8dp converts to 24px, w = 900
        // gives 300 - 24 = 276px squares.
        holder.itemView.layoutParams =
            LinearLayout.LayoutParams(w / 3 - 8f.dip2px(), w / 3 - 8f.dip2px())
        list[position].let { model ->
            holder.getView<YLCircleImageView>(R.id.imgYLC)?.run {
                this.loadImgUrlWithWifiManager(
                    Glide.with(this@StaggeredAdapter.context!!),
                    model.path,
                    ImgOption.userOption,
                    model.type,
                )
                this.setOnClickListener {
                    // The position is the one captured when the row was bound, not read again when
                    // the click happens.
                    listener?.invoke(position, model.type)
                }
            }
            // The type also goes to the image loader above; only type 1 hides the play icon, and
            // every other type shows it.
            if (model.type == 1) {
                holder.getView<ImageView>(R.id.play)?.run {
                    visibility = View.GONE
                }
            } else {
                holder.getView<ImageView>(R.id.play)?.run {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) context = parent.context
        mParent = parent
        val view =
            LayoutInflater.from(mParent!!.context).inflate(R.layout.public_img, mParent, false)
        return BaseHolder(view)
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position and onCreateViewHolder runs once for each new position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
