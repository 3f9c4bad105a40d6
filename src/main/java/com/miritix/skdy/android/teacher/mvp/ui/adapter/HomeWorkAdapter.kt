/*
 * Binds homework entries into a vlayout linear section, using a current-homework layout when type
 * is 1 and a history layout for any other type. An empty list still reports one item, which
 * binding turns into a placeholder by swapping ly_title for ly_title2. Real rows get a deadline
 * title, read and submit counts from formatted string resources, and the homework text. Type 1
 * rows also show a video or picture thumbnail. A row tap calls listener with the position, type
 * and model.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.bumptech.glide.Glide

/**
 * type must mean the same thing at creation and bind: the layout inflated in onCreateViewHolder
 * has to contain the views that the matching bind branch sets.
 */
class HomeWorkAdapter(private val list: List<HomeWorkModel>, private val type: Int, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Optional; while null, row taps do nothing.
     */
    var listener: ((pos: Int, type: Int, data: HomeWorkModel) -> Unit)? = null

    fun setOnListener(listener: ((position: Int, type: Int, data: HomeWorkModel) -> Unit)) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // For example, 0 entries gives 1 placeholder row and 3 entries give 3 rows.
        return if (list.size != 0) list.size else 1
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Returning here keeps list.get from running on an empty list, where it would throw.
        if (list.size == 0) {
            holder.setVisible(R.id.ly_title, false)
            holder.setVisible(R.id.ly_title2, true)
            return

        } else {
            // Both visibilities are reset because a holder may be reused after showing the
            // placeholder.
            holder.setVisible(R.id.ly_title, true)
            holder.setVisible(R.id.ly_title2, false)
        }
        val data = list.get(position)
        if (type != 1) {
            // A data type of 0 hides the submit count; any other value shows it, with a null
            // subCount shown as 0.
            if (data.type == 0) {
                holder.setText(
                    R.id.title,
                    String.format(context.getString(R.string.stv_homework_title0), TimeUtils.parseTime61(data.endTime ?: ""))
                )
                holder.setVisible(R.id.submit, false)
            } else {
                holder.setText(
                    R.id.title,
                    String.format(context.getString(R.string.stv_homework_title1), TimeUtils.parseTime61(data.endTime ?: ""))
                )
                holder.setVisible(R.id.submit, true)
                holder.setText(
                    R.id.submit,
                    String.format(context.getString(R.string.stv_homework_submit), "${data.subCount ?: 0}")
                )
            }
            // A null viewCount is shown as 0.
            holder.setText(R.id.reed, String.format(context.getString(R.string.stv_homework_reed), "${data.viewCount ?: 0}"))
            holder.setText(R.id.desc, data.homework)
        } else {
            if (data.type == 0) {
                holder.setText(
                    R.id.title,
                    String.format(context.getString(R.string.stv_homework_deadline0), TimeUtils.parseTime61(data.endTime ?: ""))
                )
                holder.setVisible(R.id.submit, false)
            } else {
                holder.setText(
                    R.id.title,
                    String.format(context.getString(R.string.stv_homework_deadline1), TimeUtils.parseTime61(data.endTime ?: ""))
                )
                holder.setVisible(R.id.submit, true)
                holder.setText(
                    R.id.submit,
                    String.format(context.getString(R.string.stv_homework_submit), "${data.subCount ?: 0}")
                )
            }
            holder.setText(R.id.reed, String.format(context.getString(R.string.stv_homework_reed), "${data.viewCount ?: 0}"))
            holder.setText(
                R.id.desc, data.homework
            )
            // Video wins over picture. With a non-empty video, the thumbnail and play icon both
            // show. With only a picture, the image shows without the icon. With neither, both
            // views are hidden so a reused holder drops its old media.
            val video = data.video
            if (video == "" || video.isNullOrEmpty()) {
                val pic = data.pic
                if (pic == "" || pic.isNullOrEmpty()) {
                    holder.setVisible(R.id.img, false)
                    holder.setVisible(R.id.imgPlay, false)
                } else {
                    holder.setVisible(R.id.img, true)
                    holder.setVisible(R.id.imgPlay, false)
                    (holder.getView<View>(R.id.img) as? ImageView)?.loadImgUrlWithWifiManager(
                        Glide.with(context),
                        data.pic,
                        ImgOption.videoOption,
                        1
                    )
                }
            } else {
                holder.setVisible(R.id.img, true)
                holder.setVisible(R.id.imgPlay, true)
                (holder.getView<View>(R.id.img) as? ImageView)?.loadImgUrlWithWifiManager(
                    Glide.with(context),
                    data.video,
                    ImgOption.videoOption,
                    2
                )
            }
        }
        // The listener is read at tap time, so one set after binding still applies, while position
        // and data are fixed at bind time.
        holder.itemView.setOnClickListener {
            listener?.let {
                it.invoke(position, type, data)
            }
        }

    }

    /**
     * The parent group is named teacher here; its context inflates the layout chosen by type.
     */
    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        val holder: BaseHolder
        if (type != 1) {
            val itemView =
                LayoutInflater.from(teacher.context).inflate(R.layout.item_home_work_his, teacher, false)

            holder = BaseHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(teacher.context).inflate(R.layout.item_home_work_now1, teacher, false)

            holder = BaseHolder(itemView)
        }
        return holder

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Lays the rows out one after another as a plain linear list.
        return LinearLayoutHelper()
    }

}
