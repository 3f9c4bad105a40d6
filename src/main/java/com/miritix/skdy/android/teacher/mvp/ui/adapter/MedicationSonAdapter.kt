/*
 * Shows one medication record as a short vertical list of rows, each with its own layout, and
 * passes user taps to a single listener. Because getItemViewType returns the position,
 * onCreateViewHolder inflates a fixed layout per row: details, drug list, remarks list, then a
 * button row. onBindViewHolder fills each row from the same MedicationInfo. The drug and remark
 * rows hold nested RecyclerViews whose adapters are rebuilt on each bind. The remark adapter and
 * the uploaded-file link report through the listener as (kind, value).
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo


class MedicationSonAdapter(private val data: MedicationInfo?, private val context: Context,private val type :Int = 1) :
    RecyclerView.Adapter<BaseHolder>() {
    /**
     * The field is read only when a tap happens, so a listener set after binding still receives
     * later taps.
     */
    var listener:((t:String,desc:String)->Unit)? = null
    fun setOnListener(listener:(t:String,desc:String)->Unit){
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // With type 1 the list has four rows, including the button row; any other type drops
        // position 3, so the button row never appears.
        return if(type == 1) 4 else 3
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // With no record nothing is bound, and the rows keep whatever their layouts show by
        // default.
        if (data == null) return
        when (position) {
            0 -> {
                holder.setText(
                    R.id.tv_prescription,
                    when (data.medicinePeriodType) {
                        // A missing period type shows an empty text; 0 and 1 have their own
                        // strings, and every other value, such as 5, falls back to the type2
                        // string.
                        null -> ""
                        0 -> context.resources.getString(R.string.tv_medicine_period_type0)
                        1 -> context.resources.getString(R.string.tv_medicine_period_type1)
                        else -> context.resources.getString(R.string.tv_medicine_period_type2)
                    }
                )
                // A missing rate shows a fixed default text instead of an empty field.
                holder.setText(
                    R.id.tv_frequency,
                    data.medicineRate ?: "每日一次"
                )
                // The start time and the timing text are joined by a space, so an unset start time
                // still leaves a leading space. Timing 0 or 1 maps to a string resource; any other
                // value, such as 2, shows the free-text remark.
                holder.setText(
                    R.id.tv_date, "${data.medicineStartTime ?: ""} " + when {
                        data.medicineOpportunity == 0 -> context.resources.getString(R.string.tv_medicine_opportunity0)
                        data.medicineOpportunity == 1 -> context.resources.getString(R.string.tv_medicine_opportunity1)
                        else -> data.medicineOpportunityRemark ?: ""
                    }
                )

                // A missing file object and an empty file value both end the same way: the link is
                // hidden and the not-uploaded text is shown.
                if (data.file != null) {
                    if (data.file?.medicineFile.isNullOrEmpty()) {
                        holder.setVisible(R.id.type, false)
                        holder.setText(
                            R.id.tv_recipel,
                            context.resources.getString(R.string.tv_not_uploaded)
                        )
                    } else {
                        holder.setVisible(R.id.type, true)
                        holder.setText(
                            R.id.tv_recipel,
                            context.resources.getString(R.string.tv_uploaded)
                        )

                        (holder.getView(R.id.type) as TextView?)?.setOnClickListener {
                            // The file value is read again at tap time and reported under the kind
                            // "img".
                            listener?.invoke("img",data.file?.medicineFile ?:"")
                        }
                    }
                } else {
                    holder.setVisible(R.id.type, false)
                    holder.setText(
                        R.id.tv_recipel,
                        context.resources.getString(R.string.tv_not_uploaded)
                    )
                }

            }
            1 -> {
                drugs(holder, position)
            }
            2 -> {
                msg(holder, position)
            }
            else -> {
                // Only reached when type is 1; the button area in this row is hidden.
                holder.setVisible(R.id.rl_button, false)
            }
        }


    }

    /**
     * Each bind creates a new layout manager and DrugsAdapter; a null drug list becomes an empty
     * one.
     */
    private fun drugs(holder: BaseHolder, position: Int) {

        val rv = holder.getView(R.id.baseRy) as MyRecyclerView?
        val manager = LinearLayoutManager(context)
        rv?.layoutManager = manager
        val d = data?.medicineInfo ?: ArrayList()


        val adapter = DrugsAdapter(d)
        rv?.adapter = adapter

    }

    /**
     * Same setup as drugs, but for the remarks list; TvMsgAdapter events are passed unchanged to
     * this adapter's listener.
     */
    private fun msg(holder: BaseHolder, position: Int) {

        val rv = holder.getView(R.id.baseRy) as MyRecyclerView?
        val manager = LinearLayoutManager(context)
        rv?.layoutManager = manager
        val d = data?.remark ?: ArrayList()

        val adapter = TvMsgAdapter(d)
        adapter.setOnListener { t, desc ->
            listener?.invoke(t,desc)
        }
        rv?.adapter = adapter
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_medication_son,
                        parent,
                        false
                    )
                )
            }
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_medication_son1,
                        parent,
                        false
                    )
                )
            }

            2 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_medication_son2,

                        parent,
                        false
                    )
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.public_item_button,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Returning the position makes each row a distinct view type, so rows never recycle each
     * other's layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
