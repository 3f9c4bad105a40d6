/*
 * Shows medication records for one child as vlayout rows. getItemViewType and onCreateViewHolder
 * pick item_child_err for status 2 and item_child5 for every other status. onBindViewHolder then
 * fills each row. Name and avatar come from child and are the same on every row, while gender,
 * type, status and dosage text come from each MedicationInfo. A tap on a row reports its position
 * and status to the listener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class MedicationAdapter(private val list: MutableList<MedicationInfo>, private val context: Context, private var child: ChildModel) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Arguments are position, status (-1 when status is null) and a string that this adapter
     * always passes as "".
     */
    var listener: ((Int, Int, String) -> Unit)? = null
    fun setOnListener(listener: (Int, Int, String) -> Unit) {
        this.listener = listener
    }
    /**
     * A null status also yields 1, so it shares item_child5 with statuses 0, 1 and 3;
     * onCreateViewHolder relies on these same two values.
     */
    override fun getItemViewType(position: Int): Int {
        val info = list[position]
        return when (info.status) {
            2 -> {
                //无效
                2
            }
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val info = list[position]
        //性别
        holder.setImageResource(R.id.gender, when (info.sex) {
            1 -> //男
                R.mipmap.gender_man
            else -> R.mipmap.gender_women
        })
        holder.setText(R.id.name, child.name)
        //头像
        holder.getView<CircleImageView>(R.id.img)?.loadImgUrlWithManager(Glide.with(context), child.headPath, ImgOption.userOption)
        //类型
        holder.setText(R.id.type_name, when (info.medicineType) {
            0 -> context.resources.getString(R.string.tv_medicine_type1)
            else -> context.resources.getString(R.string.tv_medicine_type2)
        })
        // A null status, or any value other than 0, 1 or 2, falls to the fourth status label.
        holder.setText(R.id.type_desc, when (info.status) {
            0 -> context.resources.getString(R.string.tv_medicine_status1)//待受体
            1 -> context.resources.getString(R.string.tv_medicine_status2)//已受体
            2 -> context.resources.getString(R.string.tv_medicine_status3)//无效
            else -> context.resources.getString(R.string.tv_medicine_status4)//发放中
        })
        //判断状态
        when (info.status) {
            0, 1, 3 -> {
                // Holders of view type 1 are recycled between rows, and the last branch sets the
                // bar INVISIBLE, so this branch must set it back to VISIBLE.
                holder.getView<RelativeLayout>(R.id.rl_button)?.visibility = View.VISIBLE
                holder.setVisible(R.id.type_status, false)
                holder.setVisible(R.id.type_img, false)
                // A null period type leaves the text empty. 0 and 1 pick the before-meal and
                // after-meal labels, and any other value picks the generic one.
                holder.setText(R.id.type_prescription, if (info.medicinePeriodType == null) "" else String.format(context.resources.getString(R.string.stv_prescription), when (info.medicinePeriodType) {
                    0 -> context.resources.getString(R.string.tv_medicine_period_type0) //餐前
                    1 -> context.resources.getString(R.string.tv_medicine_period_type1) //餐后
                    else -> context.resources.getString(R.string.tv_medicine_period_type2)//其他
                }))
                // With no rate, a fixed "once daily" literal is shown instead of the stv_frequency
                // template.
                holder.setText(R.id.type_frequency, if (info.medicineRate == null) "每日一次" else String.format(context.resources.getString(R.string.stv_frequency), info.medicineRate))
                // Opportunity 0 or 1 uses a fixed label. Any other value, null included, shows the
                // free-text remark, or "" if the remark is null.
                holder.setText(R.id.type_date, String.format(context.resources.getString(R.string.stv_date), when (info.medicineOpportunity) {
                    0 -> context.resources.getString(R.string.tv_medicine_opportunity0)//按时服药
                    1 -> context.resources.getString(R.string.tv_medicine_opportunity1)//必要时
                    else -> info.medicineOpportunityRemark ?: ""
                }))
            }
            2 -> {
                holder.setText(R.id.type_reason, String.format(context.resources.getString(R.string.stv_remarks), info.statusRemark))
            }
            else -> holder.getView<RelativeLayout>(R.id.rl_button)?.visibility = View.INVISIBLE
        }
        // The captured position is the one at bind time. A null status is reported as -1.
        holder.itemView.setOnClickListener { listener?.invoke(position, info.status ?: -1, "") }
    }

    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            2 -> BaseHolder(LayoutInflater.from(teacher.context).inflate(R.layout.item_child_err, teacher, false))
            else -> BaseHolder(LayoutInflater.from(teacher.context).inflate(R.layout.item_child5, teacher, false))
        }
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


}
