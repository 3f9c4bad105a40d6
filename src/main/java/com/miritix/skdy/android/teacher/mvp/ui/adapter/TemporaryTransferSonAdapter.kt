/*
 * Renders one card per temporary transfer record, showing the adult's details and phone, a status
 * label, a type icon, the child's avatar and details, and two check marks. Every nullable field
 * gets a fallback before use, so a null never reaches a when branch or the click callback. Tapping
 * the card passes position, id, status and childId to listener, and the outer
 * TemporaryTransferAdapter swaps that position for its own row index.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

class TemporaryTransferSonAdapter(
    private val list: List<TempTransferModel>,
    private val context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((Int, String, Int, String) -> Unit)? = null

    fun setOnListener(listener: (Int, String, Int, String) -> Unit) {
        this.listener = listener
    }

    /**
     * The helper only matters when this adapter sits inside a vlayout DelegateAdapter;
     * TemporaryTransferAdapter attaches it directly to a RecyclerView that has a
     * LinearLayoutManager.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].let { data ->
            holder.setText(R.id.tv_name, data.name)
            holder.getView<ImageView>(R.id.iv_gender)
                ?.setImageResource(
                    when (data.sex ?: 9) {
                        1 -> R.mipmap.gender_man
                        2 -> R.mipmap.gender_women
                        else -> R.mipmap.gender_women
                    }
                )
            // The phone number is substituted into the stv_tmp_phone format string taken from
            // resources.
            holder.setText(
                R.id.tv_phone, String.format(
                    context.getString(R.string.stv_tmp_phone),
                    data.tel
                )
            )
            // A null status counts as 0 and takes the else branch, the same as any value other
            // than 1 or 2.
            when (data.status ?: 0) {
                1 -> {
                    holder.getView<TextView>(R.id.tv_type)?.let {
                        it.text = context.getString(R.string.tv_read)
                        it.setTextColor(context.getColor(R.color.color444444))
                    }
                }
                2 -> {
                    holder.getView<TextView>(R.id.tv_type)?.let {
                        it.text = context.getString(R.string.tv_cancel_read)
                        it.setTextColor(context.getColor(R.color.color444444))
                    }
                }
                else -> {
                    // The default label is tv_read_new in errColor; the check below can then
                    // overwrite both the text and the colour.
                    holder.getView<TextView>(R.id.tv_type)?.let {
                        it.text = context.getString(R.string.tv_read_new)
                        it.setTextColor(context.getColor(R.color.errColor))
                    }
                    // When TimeUtils.parseTime81 returns true for the parsed record date and the
                    // current time, the label becomes tv_time_out in the normal colour; a null
                    // date is passed on as an empty string.
                    if (TimeUtils.parseTime81(TimeUtils.parseTime82(data.date ?: ""), Date())) {
                        holder.getView<TextView>(R.id.tv_type)?.let {
                            it.text = context.getString(R.string.tv_time_out)
                            it.setTextColor(context.getColor(R.color.color444444))
                        }
                    }
                }
            }
            // Only type 1 gets the give icon; null and every other type show meet.
            when (data.type ?: 0) {
                1 -> {
                    holder.getView<CircleImageView>(R.id.iv_head)?.setImageResource(R.mipmap.give)
                }
                else -> {
                    holder.getView<CircleImageView>(R.id.iv_head)?.setImageResource(R.mipmap.meet)
                }
            }
            // The avatar loads through the constructor context, so unlike the outer adapter it
            // needs no !! here.
            holder.getView<ImageView>(R.id.child_head)?.run {
                this.loadImgUrlWithManager(
                    Glide.with(this@TemporaryTransferSonAdapter.context),
                    data.headPath,
                    ImgOption.userOption
                )
            }
            holder.setText(R.id.child_name, data.childName)
            holder.getView<ImageView>(R.id.child_gender)?.setImageResource(
                when (data.childSex ?: 0) {
                    1 -> R.mipmap.gender_man
                    2 -> R.mipmap.gender_women
                    else -> R.mipmap.gender_women
                }
            )
            holder.getView<CircleImageView>(R.id.security_check)?.setImageResource(
                if (data.gatewayCheck == null) {
                    R.mipmap.tmp_check_fasle
                } else {
                    R.mipmap.tmp_check_true
                }
            )

            holder.getView<CircleImageView>(R.id.teacher_check)?.setImageResource(
                if (data.teacherCheck == null) {
                    R.mipmap.tmp_check_fasle
                } else {
                    R.mipmap.tmp_check_true
                }
            )
            holder.itemView.setOnClickListener {
                // Nulls become empty strings and 0 so the listener's non-null parameters are
                // always met; the position is the one from bind time.
                listener?.invoke(position, data.id ?: "", data.status ?: 0, data.childId ?: "")
            }
        }
    }

    /**
     * The context here comes from the constructor, so nothing is captured at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_temporary_transfer, parent, false)
        return BaseHolder(view)
    }
}
