/*
 * Binds a list of medication records into rows of item_medication_note, showing each row's index,
 * time, remark state and teacher and supervisor signature state. The constructor's type picks the
 * mode: 1 gives a view-only row, and any other value shows buttons for adding a remark and
 * requesting each signature. Every tap is reported through the single listener lambda as an action
 * string, a second string, the record's medcineHistoryId (or "" when null) and sometimes the
 * remark, so the host screen decides what to do. onCreateViewHolder must run before
 * onBindViewHolder because it captures the context that binding dereferences.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.MedicationNoteModel
import com.miritix.skdy.android.teacher.mvp.model.MedicationRemarkModel

/**
 * 投药登记
 */
class MedicationNoteAdapter(private val list: List<MedicationNoteModel>, private val type: Int=1) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Filled from the first parent in onCreateViewHolder; onBindViewHolder uses it with !!, so
     * binding before any holder has been created throws.
     */
    var context: Context? = null
    /**
     * Arguments are the action, then either a slot tag ("type1"/"type2") or, for "img", the
     * signature string, then the record id, then the remark. Signature actions in the non-1 mode
     * pass null as the remark.
     */
    var listener: ((String, String, String, MedicationRemarkModel?) -> Unit)? = null

    fun setOnListener(listener: ((String, String, String, MedicationRemarkModel?) -> Unit)) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]
        // Row numbers are 1-based: position 0 is formatted into stv_num as "1".
        val number = String.format(context!!.resources.getString(R.string.stv_num), "${position + 1}")
        holder.setText(R.id.num, number)

        // Mode 1 is read-only: the signature request buttons type1 and type2 stay hidden in every
        // case, and the name fields are always shown.
        if (type == 1) {
            //备注信息
            if (model.remark == null) {
                holder.setText(R.id.remarks, "无")
                // A no-op listener replaces any click action left on this recycled view by a
                // previous row, so tapping "无" does nothing.
                holder.getView<TextView>(R.id.remarks)?.setOnClickListener {

                }
            } else {
                holder.setText(R.id.remarks, "查看备注")
                holder.getView<TextView>(R.id.remarks)?.setOnClickListener {
                    listener?.invoke("lookRemarks", "type1", model.medcineHistoryId ?: "",model.remark)
                }
            }
            //老师签名信息
            val teacherSign = model.teacherSign
            // isNullOrEmpty treats an empty sign string like a missing one, so "" also shows the
            // unsigned error text in the error colour.
            if (teacherSign.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.type1)?.visibility = View.INVISIBLE
                holder.getView<TextView>(R.id.tv_medicine_giver)?.let {
                    it.visibility = View.VISIBLE
                    it.text = "教师未签名"
                    it.setTextColor(it.resources.getColor(R.color.color_err))
                    it.setOnClickListener {

                    }
                }

            } else {
                holder.getView<TextView>(R.id.type1)?.visibility = View.INVISIBLE
                holder.getView<TextView>(R.id.tv_medicine_giver)?.let {
                    it.visibility = View.VISIBLE
                    // Falls back to the generic label when the record has a signature but no
                    // teacher name.
                    it.text = model.teacherName ?: "教师"
                    it.setTextColor(it.resources.getColor(R.color.color444444))
                    it.setOnClickListener {
                        // For "img" the second argument carries the signature itself instead of a
                        // slot tag, so the receiver can display it.
                        listener?.invoke("img", model.teacherSign ?: "", model.medcineHistoryId ?: "",model.remark)
                    }
                }
            }

            //监督者签名信息
            val supervisorSign = model.supervisorSign
            if (supervisorSign.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.type2)?.visibility = View.INVISIBLE
                holder.getView<TextView>(R.id.tv_supervisor)?.let {
                    it.visibility = View.VISIBLE
                    it.text = "监督者未签名"
                    it.setTextColor(it.resources.getColor(R.color.color_err))
                    it.setOnClickListener {

                    }
                }

            } else {
                holder.getView<TextView>(R.id.tv_supervisor)?.let {
                    it.visibility = View.VISIBLE
                    it.setTextColor(it.resources.getColor(R.color.color444444))
                    it.text = model.supervisorName ?: "监督者"
                    it.setOnClickListener {
                        listener?.invoke("img", model.supervisorSign ?: "",model.medcineHistoryId ?: "",model.remark)
                    }
                }
                holder.getView<TextView>(R.id.type2)?.visibility = View.INVISIBLE
            }

        } else {
            //备注信息
            if (model.remark == null) {
                // With no remark the row offers to add one and hides the supplement button, which
                // is shown only once a remark exists.
                holder.setText(R.id.remarks, "添加备注")
                holder.setVisible(R.id.upRemarks, false)
                holder.getView<TextView>(R.id.remarks)?.setOnClickListener {
                    listener?.invoke("remarks", "type1", model.medcineHistoryId ?: "",model.remark)
                }
            } else {
                holder.setText(R.id.remarks, "查看备注")
                holder.setVisible(R.id.upRemarks, true)
                holder.getView<TextView>(R.id.remarks)?.setOnClickListener {
                    listener?.invoke("lookRemarks", "type1", model.medcineHistoryId ?: "",model.remark)
                }
            }
            //老师签名信息
            val teacherSign = model.teacherSign
            // Unsigned hides the name and shows the request button; signed does the reverse. Both
            // branches set both views because a recycled holder keeps the previous row's
            // visibility.
            if (teacherSign.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.tv_medicine_giver)?.visibility = View.INVISIBLE
                holder.getView<TextView>(R.id.type1)?.visibility = View.VISIBLE
                holder.getView<TextView>(R.id.type1)?.setOnClickListener {
                    // "teacherSign" pairs with tag "type1" and "supervisorSign" with "type2",
                    // telling the receiver which slot to fill.
                    listener?.invoke("teacherSign", "type1", model.medcineHistoryId ?: "",null)
                }

            } else {
                holder.getView<TextView>(R.id.tv_medicine_giver)?.visibility = View.VISIBLE
                holder.getView<TextView>(R.id.type1)?.visibility = View.INVISIBLE
                holder.setText(R.id.tv_medicine_giver, model.teacherName ?: "教师")
                holder.getView<TextView>(R.id.tv_medicine_giver)?.setOnClickListener {
                    listener?.invoke("img", model.teacherSign ?: "",model.medcineHistoryId ?: "",null)
                }
            }
            //监督者签名信息
            val supervisorSign = model.supervisorSign
            if (supervisorSign.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.tv_supervisor)?.visibility = View.INVISIBLE
                holder.getView<TextView>(R.id.type2)?.visibility = View.VISIBLE
                holder.getView<TextView>(R.id.type2)?.setOnClickListener {
                    listener?.invoke("supervisorSign", "type2", model.medcineHistoryId ?: "",null)
                }

            } else {
                holder.getView<TextView>(R.id.tv_supervisor)?.visibility = View.VISIBLE
                holder.getView<TextView>(R.id.type2)?.visibility = View.INVISIBLE
                holder.setText(R.id.tv_supervisor, model.supervisorName ?: "监督者")
                holder.getView<TextView>(R.id.tv_supervisor)?.setOnClickListener {
                    listener?.invoke("img", model.supervisorSign ?: "",model.medcineHistoryId ?: "",null)
                }
            }
        }
        //备注补充
        holder.getView<TextView>(R.id.upRemarks)?.setOnClickListener {
            listener?.invoke("upRemarks", "type1", model.medcineHistoryId ?: "",model.remark)
        }
        //时间
        holder.setText(R.id.tv_num, model.medicineTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Only the first parent's context is kept; later calls reuse it.
        if (context == null)
            context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_medication_note, parent, false)
        return BaseHolder(view)
    }
}
