/*
 * Binds growth-record entries into a linear vlayout section. Entries whose type is 1 use one
 * layout, and all other types share a second layout that adds a recommend button. When delType is
 * true, a delete checkbox appears on the entries created by the current user. Ticking it writes
 * isCheck back into that DynamicInfo for the caller to collect. Taps are reported through one
 * listener as a position plus a tag: "btn" comes from the recommend button and "des" comes from a
 * row tap.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 成长档案的Adapter
 */
class GrowUpAdapter(private val list: List<DynamicInfo>) : DelegateAdapter.Adapter<BaseHolder>() {

    companion object {
        private const val TYPE_1 = 1
        private const val TYPE_2 = 2
    }

    var context: Context? = null

    /**
     * Read in onBindViewHolder for the checkbox and at tap time for rows, so after changing it,
     * rows must be rebound before the checkboxes show or hide.
     */
    var delType: Boolean = false //是否是删除状态 － false 浏览  true 删除

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getItemCount(): Int = list.size

    /**
     * Only 1 and 2 come out of this mapping; for example, a type of 3 or 0 gives TYPE_2.
     */
    override fun getItemViewType(position: Int): Int = if (list[position].type != TYPE_1) TYPE_2 else TYPE_1

    /**
     * The second argument is "btn" for the recommend button and "des" for a row tap.
     */
    var listener: ((position: Int, type: String) -> Unit)? = null

    fun setOnListener(listener: (position: Int, type: String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        // TYPE_2 rows inflate item_grow_up1, and TYPE_1 rows inflate item_grow_up.
        return when (viewType) {
            TYPE_2 -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_grow_up1, parent, false))
            }
            TYPE_1 -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_grow_up, parent, false))
            }
            else -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        // The checkbox shows only in delete mode and only when the logged-in user's id equals the
        // entry's crtBy; in every other case it is hidden.
        holder.setVisible(
            R.id.del,
            if (AppManager.instance.userContract?.userData?.userId == data.crtBy) delType else false
        )
        // The box is reset to unchecked on every bind, whatever data.isCheck holds.
        holder.getView<CheckBox>(R.id.del)?.setOnCheckedChangeListener(null)
        // The old listener is removed first because a recycled holder still carries the previous
        // row's listener, which would otherwise write false into that other entry's isCheck.
        holder.getView<CheckBox>(R.id.del)?.isChecked = false
        // The lambda captures this row's entry, so ticking the box marks exactly that DynamicInfo.
        holder.getView<CheckBox>(R.id.del)?.setOnCheckedChangeListener { _, isChecked ->
            data.isCheck = isChecked
        }
        when (getItemViewType(position)) {
            TYPE_2 -> {
                holder.getView<CircleImageView>(R.id.publisherIcon)?.apply {
                    // Relies on context having been set by onCreateViewHolder, which runs before
                    // any holder is bound.
                    loadImgUrlWithManager(Glide.with(this@GrowUpAdapter.context!!), data.headPath, ImgOption.userOption)

                }
                // Only the first path is loaded as a preview, while imgSize shows how many paths
                // there are.
                data.content?.apply {
                    if (this.path.isNotEmpty()) {
                        holder.setVisible(R.id.rl, true)
                        holder.getView<YLCircleImageView>(R.id.imgYLC)?.let {
                            it.loadImgUrlWithManager(Glide.with(context!!), this.path[0], ImgOption.userOption)
                        }
                    } else {
                        holder.setVisible(R.id.rl, false)
                    }
                }
                // For example, three paths show "3", and a null content shows "0".
                holder.setText(R.id.imgSize, (data.content?.path?.size ?: 0).toString())
                holder.setText(R.id.desc, data.content?.des ?: "")
                holder.setText(
                    R.id.publisherName,
                    if (data.senderName.isNullOrEmpty()) "--" else data.senderName
                )
                holder.setText(
                    R.id.publisherTime,
                    data.crtTime
                )
                // Only a status of 1 gets the recommended style. Null, 0 or any other value gets
                // btn_bg1, the tv_recommend_false text and colour color444444.
                if (data.status == null || data.status != 1) {
                    holder.setBackgroundRes(R.id.btn_recommend, R.drawable.btn_bg1)
                    holder.setText(
                        R.id.btn_recommend,
                        context?.resources?.getString(R.string.tv_recommend_false)
                    )
                    holder.setTextColor(
                        R.id.btn_recommend,
                        context?.resources?.getColor(R.color.color444444)!!
                    )
                } else {
                    holder.setBackgroundRes(R.id.btn_recommend, R.drawable.btn_bg2)
                    holder.setText(
                        R.id.btn_recommend,
                        context?.resources?.getString(R.string.tv_recommend_true)
                    )
                    holder.setTextColor(
                        R.id.btn_recommend,
                        context?.resources?.getColor(R.color.white)!!
                    )
                }
                holder.getView<TextView>(R.id.btn_recommend)?.setOnClickListener {
                    // Taps on an entry already at status 1 are ignored, so "btn" is only reported
                    // for entries not yet recommended.
                    if (data.status == null || data.status != 1) {
                        listener?.invoke(position, "btn")
                    }
                }
            }
            TYPE_1 -> {
                holder.getView<CircleImageView>(R.id.publisherIcon)?.apply {
                    loadImgUrlWithManager(Glide.with(this@GrowUpAdapter.context!!), data.headPath, ImgOption.userOption)

                }
                data.content?.apply {
                    if (this.path.isNotEmpty()) {
                        holder.getView<YLCircleImageView>(R.id.imgYLC)?.let {
                            val p = this.path[0]
                            // The extra flag is true when the first path contains none of ".jpg",
                            // ".png" or ".jpeg". For example, "a.mp4" gives true and "a.png" gives
                            // false.
                            it.loadImgUrlWithManager(
                                Glide.with(context!!), p, ImgOption.userOption,
                                (this.path.isNotEmpty() && !(p.contains(".jpg") || p.contains(".png") || p.contains(".jpeg")))
                            )
                        }
                    }
                }
                // A null content counts as zero paths, which hides the preview area.
                if ((data.content?.path?.size ?: 0) == 0) {
                    holder.setVisible(R.id.rl, false)
                } else {
                    holder.setVisible(R.id.rl, true)
                }
                holder.setText(R.id.imgSize, (data.content?.path?.size ?: 0).toString())
                holder.setText(R.id.desc, data.content?.des ?: "")
                holder.setText(R.id.publisherName, data.senderName)
                holder.setText(
                    R.id.publisherTime,
                    data.crtTime
                )
                // TYPE_1 rows always show the class-dynamics label as their source.
                holder.setText(
                    R.id.publisherSource,
                    context?.resources?.getString(R.string.tv_class_dynamics)
                )
            }
            else -> {

            }
        }
        // Row taps are reported only while browsing; in delete mode, selection goes through the
        // checkbox instead.
        holder.itemView.setOnClickListener {
            if (!delType) {
                listener?.invoke(position, "des")
            }
        }
    }
}
