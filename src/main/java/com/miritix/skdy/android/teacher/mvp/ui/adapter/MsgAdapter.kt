/*
 * Binds a list of MsgModel messages into item_msg rows for a vlayout DelegateAdapter, stacked in a
 * single column. Each bind picks the sender, time and body with fallbacks, and chooses a type
 * label and avatar source from the numeric type. It then toggles the unread marker and sends row
 * taps to the optional listener along with that row's model.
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
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class MsgAdapter(private val list: List<MsgModel>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives the tapped row's model, and while it is null taps do nothing. setOnListener only
     * assigns this property.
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
        // The sender is chosen in this order: teacherName if it is non-null; otherwise the
        // tv_msg_type1 string when parentName is null or empty; otherwise the relation text for
        // familyRelations joined to parentName by a middle dot.
        val sender = data.teacherName ?: data.run {
            if (parentName.isNullOrEmpty()) {
                context.getString(R.string.tv_msg_type1)
            } else
                FamilyRelationUtil.getFamilyRelationText(familyRelations.toString()) + "·" + (parentName ?: "--")

        }

        holder.setText(R.id.sender, sender)
        // Each field uses the second value only when the first is null, so an empty first value is
        // still shown as empty.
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
            // Types 0, 5, 6 and 7 each have their own label above and load the sender's headPath
            // with the user image options. Any other type, for example 3, gets the tv_msg_type1
            // label and the bundled app_msg_oa icon.
            when (data.type) {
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

        // The listener is read at tap time, so one set after binding still receives taps. The
        // unread marker just above stays visible unless readed is exactly 1, so 0 or null both
        // count as unread.
        holder.itemView.setOnClickListener { listener?.invoke(data) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_msg, parent, false))
    }

    /**
     * Rows are laid out as one vertical column within the DelegateAdapter's combined list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


}
