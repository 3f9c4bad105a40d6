/*
 * Binds message history entries into the same item_msg row layout as the message list, for a
 * vlayout DelegateAdapter in a single column. Only the sender line differs: it is formatted from a
 * string resource using both teacherName and childName. The time, body, type label, avatar choice,
 * unread marker and tap routing follow the same rules as the live message list.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgResWithManager
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.MsgModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class MsgHisAdapter(private val list: List<MsgModel>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives the tapped entry's model, and while it is null taps are ignored. setOnListener
     * simply assigns this property.
     */
    var listener: ((MsgModel) -> Unit)? = null
    fun setOnListener(listener: (MsgModel) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        // Fills the stv_msg_sender pattern with teacherName and then childName, in that order.
        val sender = String.format(context.getString(R.string.stv_msg_sender), data.teacherName, data.childName)

        holder.setText(R.id.sender, sender)
        // The time falls back to crtTime and the body to content, but only when the first value is
        // null.
        holder.setText(R.id.send_time, data.messageTime ?: data.crtTime)
        holder.setText(R.id.message, data.message ?: data.content)

        //设置类型
        holder.setText(
            R.id.type, when (data.type) {
                0 -> context.getString(R.string.tv_msg_type)
                5 -> context.getString(R.string.tv_msg_type2)
                6 -> context.getString(R.string.tv_msg_type3)
                7 -> context.getString(R.string.tv_msg_type4)
                else -> context.getString(R.string.tv_msg_type1)
            }
        ).run {
            when (data.type) {
                // Types 0, 5, 6 and 7 load the sender's headPath avatar with user image options.
                // Every other type, for example 9, shows the tv_msg_type1 label and the bundled
                // app_msg_oa icon.
                0, 5, 6, 7 -> {
                    holder.getView<CircleImageView>(R.id.img)?.let {
                        it.loadImgUrlWithManager(Glide.with(context), data.headPath, ImgOption.userOption)
                    }
                }
                else -> {
                    holder.getView<CircleImageView>(R.id.img)?.let {
                        it.loadImgResWithManager(Glide.with(context), R.mipmap.app_msg_oa)
                    }
                }
            }
        }

        //已读未读标识
        holder.setVisible(R.id.readed, !(data.readed == 1))

        // The unread marker above shows unless readed equals 1. The click lambda captures this
        // row's model, so a recycled holder is rebound to the right entry.
        holder.itemView.setOnClickListener { listener?.invoke(data) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_msg, parent, false))
    }

    /**
     * One row per item, in a single vertical column.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


}
