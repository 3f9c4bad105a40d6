/*
 * Shows a list of leave records as one linear column inside a vlayout DelegateAdapter. Every row
 * uses item_leave and shows a gender icon, an avatar, the name, the leave type, the start date,
 * the reason and a status label. The label's text and colour come from status, and also from
 * backStatus when status is 2. A tap on a row passes that row's LeaveSonModel to the callback set
 * through setOnListener.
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
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.bumptech.glide.Glide

/**
 * The list is stored as given and read on every count and bind. The adapter never copies it or
 * changes it.
 */
class LeaveSonAdapter(
    private val list: List<LeaveSonModel>,
    private var context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Read when a tap happens, so it can be set after rows are bound. If it stays null, taps do
     * nothing.
     */
    var listener: ((LeaveSonModel) -> Unit)? = null

    fun setOnListener(listener: (LeaveSonModel) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        // Only sex 1 gets the man icon. Any other value, including 0, gets the women icon.
        holder.setImageResource(
            R.id.gender,
            if (data.sex == 1) R.mipmap.gender_man else R.mipmap.gender_women
        )
        // The view is cast to a nullable type, so a layout without isRead skips the status label.
        val textViewIsRead = holder.getView(R.id.isRead) as TextView?
        textViewIsRead?.run {
            // Status 0 is unread and status 1 is read. A status outside 0 to 3 matches no branch,
            // so the label keeps the text and colour it already had.
            when (data.status) {
                0 -> {
                    text = resources.getString(
                        R.string.tv_read_false
                    )
                    setTextColor(resources.getColor(R.color.errColor))
                }
                1 -> {
                    text = resources.getString(
                        R.string.tv_read_true
                    )
                    setTextColor(resources.getColor(R.color.txt_ash))
                }
                2 -> {
                    // For status 2 the label is stv_title1 filled with the sick text and a suffix
                    // chosen by backStatus. For example, backStatus 1 uses the type2 suffix in
                    // appColor.
                    when (data.backStatus) {
                        0 -> {
                            text = String.format(
                                resources.getString(R.string.stv_title1),
                                resources.getString(R.string.tv_read_sick),
                                resources.getString(R.string.tv_m_err_o_type1)
                            )
                            setTextColor(resources.getColor(R.color.errColor))
                        }
                        1 -> {
                            text = String.format(
                                resources.getString(R.string.stv_title1),
                                resources.getString(R.string.tv_read_sick),
                                resources.getString(R.string.tv_m_err_o_type2)
                            )
                            setTextColor(resources.getColor(R.color.appColor))
                        }
                        2 -> {
                            text = String.format(
                                resources.getString(R.string.stv_title1),
                                resources.getString(R.string.tv_read_sick),
                                resources.getString(R.string.tv_m_err_o_type4)
                            )
                            setTextColor(resources.getColor(R.color.errColor))
                        }
                        3 -> {
                            text = String.format(
                                resources.getString(R.string.stv_title1),
                                resources.getString(R.string.tv_read_sick),
                                resources.getString(R.string.tv_m_err_o_type3)
                            )
                            setTextColor(resources.getColor(R.color.txt_ash))
                        }
                        else -> {
                            // Any other backStatus shows only the sick text, with no suffix.
                            text = resources.getString(
                                R.string.tv_read_sick
                            )
                            setTextColor(resources.getColor(R.color.errColor))
                        }
                    }
                }
                // Gives the same text and colour as status 2 with backStatus 3.
                3 -> {
                    text = String.format(
                        resources.getString(R.string.stv_title1),
                        resources.getString(R.string.tv_read_sick),
                        resources.getString(R.string.tv_m_err_o_type3)
                    )
                    setTextColor(resources.getColor(R.color.txt_ash))
                }
            }
        }
        // Loads the avatar from headPath through a Glide request manager built from the adapter's
        // context, using the user image option.
        var iconYL = holder.getView(R.id.icon) as ImageView?
        iconYL.run {
            //加载用户头像
            loadImgUrlWithManager(Glide.with(context), data.headPath, ImgOption.userOption)
        }

        holder.setText(R.id.name, data.name)

        // Type 0 shows leave of absence. Every other type shows sick leave.
        holder.setText(
            R.id.type_name,
            if (data.type == 0) context.resources.getString(
                R.string.tv_leave_of_absence
            ) else context.resources.getString(R.string.tv_sick_leave)
        )
        // The raw leaveStartTime value is put into the stv_start_date format as it is.
        holder.setText(
            R.id.type_desc,
            String.format(context.resources.getString(R.string.stv_start_date), data.leaveStartTime)
        )
        holder.setText(
            R.id.type_reason,
            String.format(context.resources.getString(R.string.stv_reason), data.leave)
        )

        // The record is captured at bind time. The listener is looked up at click time.
        holder.itemView.setOnClickListener {
            listener?.invoke(data)
        }
    }

    /**
     * The section is laid out as a single column.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Every row inflates item_leave and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_leave, parent, false)
        return BaseHolder(
            view
        )
    }
}
