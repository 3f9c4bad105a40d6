/*
 * Renders entrust records as rows in a vlayout linear section, one row per list entry. Each
 * record's type sets both the view type and the layout. Types 1 to 7 get one of three entrust
 * layouts and are filled by changeView. Any other type gets a button layout whose button area is
 * hidden. changeView first fills the fields common to every row (gender icon, type label, status,
 * name, schedule, avatar, remark), then overwrites or adds text for the specific type, and reports
 * row taps through the callback set by setOnListener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 委托书
 */
class EntrustAdapter(
    private val list: List<EntrustModel>,
    private val context: Context,
    private val childName: String = ""
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Tap callback that receives the row position, the record status and the entrust ID; while it
     * is null, taps on rows do nothing.
     */
    var listener: ((Int, Int, String) -> Unit)? = null

    /**
     * 设置点击监听
     * 参数1:回调的item
     * 参数2:状态
     * 参数3:委托ID
     */
    fun setOnListener(listener: (position: Int, status: Int, id: String) -> Unit) {
        this@EntrustAdapter.listener = listener
    }

    /**
     * Types 1 to 7 pass through as their own view type, and anything else, such as 0 or 9, becomes
     * 8. onCreateViewHolder and onBindViewHolder both treat 8 as the button row.
     */
    override fun getItemViewType(position: Int): Int = when (list[position].type) {
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        5 -> 5
        6 -> 6
        7 -> 7
        else -> 8
    }

    override fun getItemCount() = list.size

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (getItemViewType(position)) {
            8 -> {
                // INVISIBLE keeps the row's space, unlike GONE. These rows also get no click
                // listener, because changeView is skipped for them.
                holder.getView<RelativeLayout?>(R.id.rl_button)?.visibility = View.INVISIBLE
            }
            else -> {
                changeView(holder, position)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun changeView(holder: BaseHolder, position: Int) {
        val data = list[position]
        val sex = data.sex
        // Only sex == 1 shows the male icon; null or any other value shows the female icon.
        holder.setImageResource(
            R.id.gender, if (sex != null && sex == 1)
                R.mipmap.gender_man else R.mipmap.gender_women
        )
        // The position is captured at bind time, so the callback reports the index this row had
        // when it was last bound. A null entrustId is sent as an empty string.
        holder.itemView.setOnClickListener {
            listener?.invoke(position, data.status, data.entrustId ?: "")
        }
        // Each of types 1 to 7 maps to its own label string. Rows of any other type become view
        // type 8 and never reach this method, so the empty branch is not hit from
        // onBindViewHolder.
        holder.setText(R.id.type_name, when (data.type) {
            1 -> context.resources.getString(R.string.tv_entrust_type2)
            2 -> context.resources.getString(R.string.tv_entrust_type1)
            3 -> context.resources.getString(R.string.tv_entrust_type7)
            4 -> context.resources.getString(R.string.tv_entrust_type6)
            5 -> context.resources.getString(R.string.tv_entrust_type4)
            6 -> context.resources.getString(R.string.tv_entrust_type5)
            7 -> context.resources.getString(R.string.tv_entrust_type3)
            else -> ""
        })
        val status = holder.getView<TextView?>(R.id.type_status)
        status?.apply {
            // Statuses 0, 1 and 4 use the neutral color, and 2 and 3 use the error color. Any
            // other status sets neither text nor color on this view.
            when (data.status) {
                0 -> {
                    text = this@EntrustAdapter.context.resources.getString(R.string.tv_no_read)
                    setTextColor(this@EntrustAdapter.context.resources.getColor(R.color.color444444))
                }
                1 -> {
                    text = this@EntrustAdapter.context.resources.getString(R.string.tv_read)
                    setTextColor(this@EntrustAdapter.context.resources.getColor(R.color.color444444))
                }
                2 -> {
                    text = this@EntrustAdapter.context.resources.getString(R.string.tv_read_back)
                    setTextColor(this@EntrustAdapter.context.resources.getColor(R.color.color_err))
                }
                3 -> {
                    text = this@EntrustAdapter.context.resources.getString(R.string.tv_cancel_read)
                    setTextColor(this@EntrustAdapter.context.resources.getColor(R.color.color_err))
                }
                4 -> {
                    text = this@EntrustAdapter.context.resources.getString(R.string.tv_read_end)
                    setTextColor(this@EntrustAdapter.context.resources.getColor(R.color.color444444))
                }
            }
        }
        val name = data.name
        holder.setText(
            R.id.name,
            when (name == null) {
                true -> childName
                else -> name
            }
        )
        // periodUnit picks the schedule text. Unit 0 shows entrustTime, or the every-day string
        // when entrustTime is null or empty. Units 1 and 2 insert entrustTime into the weekly or
        // monthly format, and any other unit shows entrustTime unchanged.
        val time = when (data.periodUnit) {
            0 -> {
                val entrustTime = data.entrustTime
                when (entrustTime.isNullOrEmpty()) {
                    true -> context.resources.getString(R.string.tv_every_day)
                    else -> entrustTime
                }
            }
            1 -> String.format(
                context.resources.getString(R.string.stv_every_week),
                data.entrustTime
            )
            2 -> String.format(
                context.resources.getString(R.string.stv_every_month),
                data.entrustTime
            )
            else -> data.entrustTime
        }
        holder.setText(R.id.type_date, time)
        holder.getView<CircleImageView?>(R.id.img)?.apply {
            loadImgUrlWithManager(Glide.with(this@EntrustAdapter.context), data.headPath, ImgOption.userOption)
        }
        // The generic remark line is written for every type here; types 3 and 4 below overwrite
        // the same view with their own remark formats.
        val format = String.format(
            context.resources.getString(R.string.stv_remarks),
            data.remark
        )
        holder.setText(R.id.type_remarks, format)
        // Type-specific detail is written after the shared fields, so these setText calls win over
        // anything set earlier on the same views.
        when (data.type) {
            1 -> {
                // A missing entrust or sendTime becomes an empty string, so the format still
                // renders without a time.
                val sendTime = data.entrust?.sendTime ?: ""
                holder.setText(
                    R.id.type_desc,
                    String.format(context.resources.getString(R.string.sv_entrust_date2), sendTime)
                )
            }
            // 接送委托
            2 -> {
                val pickTime = data.entrust?.pickTime ?: ""
                holder.setText(
                    R.id.type_desc,
                    String.format(context.resources.getString(R.string.sv_entrust_date1), pickTime)
                )
            }
            // 喂药委托
            3 -> {
                // The object name goes to type_item, the remark is shown again as usage text, and
                // the object position becomes the description.
                holder.setText(R.id.type_item, data.entrust?.objectName)
                val date1 = String.format(
                    context.resources.getString(R.string.stv_usage_description),
                    data.remark
                )
                holder.setText(R.id.type_remarks, date1)
                val date2 = String.format(
                    context.resources.getString(R.string.stv_item_location),
                    data.entrust?.objectPostion
                )
                holder.setText(R.id.type_desc, date2)
            }
            // 替换委托
            4 -> {
                // Same pattern as type 3 but with clothing fields: the remark is used as
                // replacement instructions, and the clothes position fills the description.
                val date3 = String.format(
                    context.resources.getString(R.string.stv_replacement_instructions),
                    data.remark
                )
                holder.setText(R.id.type_remarks, date3)
                holder.setText(R.id.type_item, data.entrust?.clothesName)
                val date4 = String.format(
                    context.resources.getString(R.string.stv_clothing_location),
                    data.entrust?.clothesPostion
                )
                holder.setText(R.id.type_desc, date4)
            }
            5 -> {
                // Type 5 has no extra data, so the description repeats its label string; type 7
                // below does the same.
                holder.setText(
                    R.id.type_desc,
                    context.resources.getString(R.string.tv_entrust_type4)
                )
            }
            // 过敏委托
            6 -> {
                // The count of allergyInfo entries is inserted into the format; for example, three
                // entries put 3 into the sentence. The allergy text itself goes into the
                // description.
                val date5 = String.format(
                    context.resources.getString(R.string.sv_entrust_date3),
                    data.entrust?.allergyInfo?.size
                )
                holder.setText(R.id.type_item, date5)
                holder.setText(R.id.type_desc, data.entrust?.allergy)
            }
            7 -> {
                holder.setText(
                    R.id.type_desc,
                    context.resources.getString(R.string.tv_entrust_type3)
                )
            }
        }
    }

    /**
     * Types 1, 2, 5 and 7 share item_entrust1, types 3 and 4 share item_entrust3, and type 6 uses
     * item_entrust2. View type 8 inflates the button layout whose rl_button onBindViewHolder
     * hides.
     */
    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int) = when (viewType) {
        1, 2, 5, 7 -> BaseHolder(
            LayoutInflater.from(teacher.context).inflate(R.layout.item_entrust1, teacher, false)
        )
        3, 4 -> BaseHolder(
            LayoutInflater.from(teacher.context).inflate(R.layout.item_entrust3, teacher, false)
        )
        6 -> BaseHolder(
            LayoutInflater.from(teacher.context).inflate(R.layout.item_entrust2, teacher, false)
        )
        else -> BaseHolder(
            LayoutInflater.from(teacher.context).inflate(R.layout.public_item_button, teacher, false)
        )
    }
}
