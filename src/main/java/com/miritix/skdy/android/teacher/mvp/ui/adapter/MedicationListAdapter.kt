/*
 * Shows a list of medication records as a single vlayout linear section, where each row reports
 * its record back through an optional callback when clicked. Records with status 2 use an error
 * row layout, and all other records use a detail row layout. Binding always fills the name,
 * avatar, type, gender and status label. It then branches on status to fill the prescription,
 * frequency and date lines, the return reason, or to hide the button area. The list and context
 * are fixed at construction, and the listener is read only when a row is clicked.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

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
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class MedicationListAdapter(private val list: List<MedicationInfo>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Null means clicks do nothing. A listener set after rows are bound still applies, because it
     * is looked up at click time.
     */
    var listener: ((data: MedicationInfo, status: Int, id: String) -> Unit)? = null

    fun setOnListener(listener: (data: MedicationInfo, status: Int, id: String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Status 2 maps to type 2 and any other value, including null, maps to type 1.
     * onCreateViewHolder must use the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].status) {
            2 -> 2
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The teacher parameter is the parent ViewGroup. Passing false leaves attaching the inflated
     * row to the RecyclerView.
     */
    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        val baseHolder: BaseHolder
        if (viewType == 2) {
            val itemView = LayoutInflater.from(teacher.context).inflate(R.layout.item_child_err, teacher, false)
            baseHolder = BaseHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(teacher.context).inflate(R.layout.item_child5, teacher, false)
            baseHolder = BaseHolder(itemView)
        }
        return baseHolder
    }

    private fun BaseHolder.setData(data: MedicationInfo, context: Context) {
        setText(R.id.name, data.childName)
        // The avatar is loaded through a Glide request manager tied to the adapter's context.
        getView<CircleImageView>(R.id.img)?.loadImgUrlWithManager(Glide.with(context), data.headPath, ImgOption.userOption) ;
        // medicineType 0 gets the first type string, and any other value, including null, gets the
        // second.
        setText(R.id.type_name, when (data.medicineType) {
            0 -> context.resources.getString(R.string.tv_medicine_type1)
            else -> context.resources.getString(R.string.tv_medicine_type2)
        })
        // Only sex 1 gets the male icon, and every other value gets the female icon.
        setImageResource(R.id.gender, when (data.sex) {
            1 -> R.mipmap.gender_man
            else -> R.mipmap.gender_women
        })
        getView<TextView>(R.id.type_desc)?.run {
            // Statuses 0, 1 and 2 each have their own label and colour. Any other status, such as
            // 3 or null, gets the fourth label with status 1's colour.
            when (data.status) {
                0 -> {
                    this.setTextColor(context.resources.getColor(R.color.color3f7fbb))
                    this.text = context.resources.getString(R.string.tv_medicine_status1)
                }
                1 -> {
                    this.setTextColor(context.resources.getColor(R.color.color222222))
                    this.text = context.resources.getString(R.string.tv_medicine_status2)
                }
                2 -> {
                    this.setTextColor(context.resources.getColor(R.color.errColor))
                    this.text = context.resources.getString(R.string.tv_medicine_status3)
                }
                else -> {
                    this.setTextColor(context.resources.getColor(R.color.color222222))
                    this.text = context.resources.getString(R.string.tv_medicine_status4)
                }
            }
        }
        // The else branch uses INVISIBLE rather than GONE, so the button area keeps its space in
        // the row.
        when (data.status) {
            0, 1, 3 -> {
                setVisible(R.id.type_status, false)
                setVisible(R.id.type_img, false)
                getView<RelativeLayout>(R.id.rl_button)?.visibility = View.VISIBLE
                setText(
                    R.id.type_prescription, String.format(
                        context.resources.getString(R.string.stv_prescription), when (data.medicinePeriodType) {
                            // A null period type formats as an empty string, 0 and 1 have their
                            // own strings, and any other value uses the period_type2 string.
                            null -> ""
                            0 -> context.resources.getString(R.string.tv_medicine_period_type0)
                            1 -> context.resources.getString(R.string.tv_medicine_period_type1)
                            else -> context.resources.getString(R.string.tv_medicine_period_type2)
                        }
                    )
                )

                // A null rate falls back to the fixed default text.
                setText(
                    R.id.type_frequency, String.format(
                        context.resources.getString(R.string.stv_frequency),
                        data.medicineRate ?: "每日一次"
                    )
                )

                // For example, a null start time with opportunity 0 gives a space followed by the
                // opportunity0 string. Values other than 0 or 1 use the remark, or an empty string
                // if the remark is null.
                setText(
                    R.id.type_date, String.format(
                        context.resources.getString(R.string.stv_date),
                        "${data.medicineStartTime ?: ""} " + when (data.medicineOpportunity) {
                            0 -> context.resources.getString(R.string.tv_medicine_opportunity0)
                            1 -> context.resources.getString(R.string.tv_medicine_opportunity1)
                            else -> data.medicineOpportunityRemark ?: ""
                        }
                    )
                )
            }
            2 -> {
                // Only status 2 reaches this branch, and those rows use the error layout that
                // holds type_reason.
                setText(
                    R.id.type_reason, String.format(
                        context.resources.getString(R.string.stv_back_reason),
                        data.statusRemark

                    )
                )
            }
            else -> {
                getView<RelativeLayout>(R.id.rl_button)?.visibility = View.INVISIBLE
            }
        }
        // The click listener is replaced on every bind, so a recycled row reports its current
        // record. A null status is sent as -1 and a null id as an empty string.
        itemView.setOnClickListener {
            listener?.invoke(data, data.status ?: -1, data.medcineId ?: "")
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].run {
            holder.setData(this, context)
        }
    }

}
