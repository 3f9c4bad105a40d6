/*
 * Shows a vertical list of ClassPhotoModel rows in a vlayout DelegateAdapter and picks one of
 * three item layouts by how many entries a row's imgPath holds. getItemViewType and
 * onBindViewHolder split on the same counts (under 2, 2 to 4, 5 or more), so the layout inflated
 * for a row has the image views its bind step fills. Each bind writes the name, description and
 * image count, loads thumbnails, sets the play overlays by entry type and wires the row click to
 * the listener. The delType flag decides whether each row shows its checkbox.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.bumptech.glide.Glide

@Suppress("DEPRECATION")
class ClassPhotoAdapter(private val list: List<ClassPhotoModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null // 上下文

    var delType: Boolean = false // 删除状态 false 隐藏几选框 true 显示几选框

    /**
     * Keeps the first parent's context for the Glide calls in onBindViewHolder; RecyclerView
     * creates a holder before it binds one, so context is set by then unless the caller assigned
     * it. viewType comes from getItemViewType: 1 inflates item_class_photo, 2 item_class_photo1, 3
     * item_class_photo2, and any other value falls back to item_class_photo.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) context = parent.context
        return when (viewType) {
            1 -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo, parent, false)
            )
            2 -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo1, parent, false)
            )
            3 -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo2, parent, false)
            )
            else -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo, parent, false)
            )
        }
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data: ClassPhotoModel = list[position]
        // The checkbox shows only while delType is true. delType is read at bind time, so a change
        // shows only after rows are rebound. Ticking the box writes straight into this row's
        // data.isCheck.
        holder.setVisible(R.id.del, delType)
        (holder.getView<CheckBox>(R.id.del))?.setOnCheckedChangeListener(null)
        (holder.getView<CheckBox>(R.id.del))?.isChecked = false
        (holder.getView<CheckBox>(R.id.del))?.setOnCheckedChangeListener { buttonView, isChecked ->

            data.isCheck = isChecked
        }
        holder.setText(R.id.name, data.name)
        holder.setText(R.id.desc, data.des)
        // imgSize shows the total number of entries, which can be more than the thumbnails loaded
        // below.
        holder.setText(R.id.imgSize,list[position].imgPath.size.toString())
        // Both views are made visible again on every bind, because a recycled holder may come from
        // an empty row that hid them.
        holder.setVisible(R.id.img,true)
        holder.setVisible(R.id.play1,true)
        // position and data are captured at bind time, but listener is read when the click
        // happens, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener {
            listener?.invoke(position, data)
        }
        // With no entries, img and play1 are hidden and nothing is loaded.
        if (list[position].imgPath.size == 0) {
            holder.setVisible(R.id.img,false)
            holder.setVisible(R.id.play1,false)
        } else if (list[position].imgPath.size < 2) {
            // Exactly one entry here. Entry type 1 hides play1 and any other type shows it; the
            // same rule sets play2 to play5 in the branches below.
            if (data.imgPath[0].type == 1) {
                holder.getView<ImageView>(R.id.play1)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play1)?.visibility = View.VISIBLE
            }
            holder.getView<ImageView>(R.id.img)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[0].path, ImgOption.videoOption, data.imgPath[0].type)
        } else if (list[position].imgPath.size < 5) {
            // Two to four entries (view type 2): only the first two are loaded, into img and img1;
            // for example, with 4 entries all 4 are counted in imgSize but only entries 0 and 1
            // are shown.
            holder.getView<ImageView>(R.id.img)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[0].path, ImgOption.videoOption, data.imgPath[0].type)
            holder.getView<ImageView>(R.id.img1)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[1].path, ImgOption.videoOption, data.imgPath[1].type)
            if (data.imgPath[0].type == 1) {
                holder.getView<ImageView>(R.id.play1)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play1)?.visibility = View.VISIBLE
            }
            if (data.imgPath[1].type == 1) {
                holder.getView<ImageView>(R.id.play2)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play2)?.visibility = View.VISIBLE
            }
        } else {
            // Five or more entries (view type 3): the first five fill img to img4, and any entry
            // after the fifth is not loaded.
            holder.getView<ImageView>(R.id.img)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[0].path, ImgOption.videoOption, data.imgPath[0].type)
            holder.getView<ImageView>(R.id.img1)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[1].path, ImgOption.videoOption, data.imgPath[1].type)
            holder.getView<ImageView>(R.id.img2)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[2].path, ImgOption.videoOption, data.imgPath[2].type)
            holder.getView<ImageView>(R.id.img3)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[3].path, ImgOption.videoOption, data.imgPath[3].type)
            holder.getView<ImageView>(R.id.img4)
                ?.loadImgUrlWithWifiManager(Glide.with(context!!), data.imgPath[4].path, ImgOption.videoOption, data.imgPath[4].type)
            if (data.imgPath[0].type == 1) {
                holder.getView<ImageView>(R.id.play1)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play1)?.visibility = View.VISIBLE
            }
            if (data.imgPath[1].type == 1) {
                holder.getView<ImageView>(R.id.play2)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play2)?.visibility = View.VISIBLE
            }
            if (data.imgPath[2].type == 1) {
                holder.getView<ImageView>(R.id.play3)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play3)?.visibility = View.VISIBLE
            }
            if (data.imgPath[3].type == 1) {
                holder.getView<ImageView>(R.id.play4)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play4)?.visibility = View.VISIBLE
            }
            if (data.imgPath[4].type == 1) {
                holder.getView<ImageView>(R.id.play5)?.visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.play5)?.visibility = View.VISIBLE
            }

        }


    }

    /**
     * LinearLayoutHelper places this adapter's rows one below another within the DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        // These thresholds must match the branches in onBindViewHolder: for example, 0 or 1
        // entries give 1, 3 entries give 2 and 7 entries give 3.
        return if (list[position].imgPath.size < 2) 1
        else if (list[position].imgPath.size >= 5) 3
        else 2
    }

    /**
     * Null until setOnListener is called; row clicks before that do nothing.
     */
    var listener: ((pos: Int, data: ClassPhotoModel) -> Unit)? = null
    fun setOnListener(listener: (pos: Int, data: ClassPhotoModel) -> Unit) {
        this.listener = listener
    }
}
