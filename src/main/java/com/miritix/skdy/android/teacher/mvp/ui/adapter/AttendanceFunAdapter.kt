/*
 * Shows attendance entries in a four-column vlayout grid, followed by one extra trailing cell.
 * Each entry cell shows an avatar, a gender icon and a name. It also has two buttons whose look
 * comes from the entry's status and type. When the adapter's type is 1, tapping the sign-in button
 * reports "updateNormal" to the listener and tapping the remarks button reports "updateAbsent".
 * Each report carries the entry's childAttendantId, headPath and leave type. With any other
 * adapter type, both buttons show one fixed label and take no taps.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.AttendanceInfo
import com.bumptech.glide.Glide

class AttendanceFunAdapter constructor(private val list: List<AttendanceInfo>, private val context: Context, private var type: Int = 1) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * The arguments are the action name, then childAttendantId and headPath (each an empty string
     * when null), then the entry's type (1 when null). While this stays null, taps do nothing.
     */
    var listener: ((String, String, String, Int) -> Unit)? = null
    fun setOnListener(listener: ((String, String, String, Int) -> Unit)) {
        this.listener = listener
    }

    /**
     * Nothing is refreshed here, so rows already on screen keep their old look until they are
     * bound again.
     */
    fun setType(type: Int) {
        this.type = type
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four cells per row, so the trailing cell sits in the last row; for example, 5 entries
        // give 6 cells: one row of 4, then entry 5 and the trailing cell.
        return GridLayoutHelper(4)
    }

    override fun getItemCount(): Int {
        // Adds one trailing cell after the entries; an empty list still yields a count of 1, which
        // is only that cell.
        return list.size + 1
    }

    /** 获取view的类型
     * @param position
     * @return 1 为考勤项，2 为末尾按钮
     */
    override fun getItemViewType(position: Int): Int {
        // Example: with 3 entries, positions 0 to 2 give 1 and position 3 gives 2.
        return if (position < list.size) 1 else 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder: BaseHolder
        // Every view type other than 1 gets the button layout, which only the trailing cell uses.
        if (viewType != 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
            return BaseHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_attendance, parent, false)
            holder = BaseHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The type is worked out again from the position, so here 1 means position < list.size and
        // the list index below is always in range.
        when (getItemViewType(position)) {
            1 -> {
                list[position].let {
                    // A sex of 1 gets the male icon; any other value gets the female icon.
                    holder.setImageResource(R.id.sex, if (it.sex == 1) R.mipmap.gender_man else R.mipmap.gender_women)
                    holder.getView<ImageView?>(R.id.img)?.let { img -> img.loadImgUrlWithManager(Glide.with(context), it.headPath, ImgOption.userOption) }
                    // A null name shows as "--".
                    holder.setText(R.id.name, it.name ?: "--")

                    // This is the adapter's type from the constructor or setType, not the entry's
                    // own it.type, which picks the leave label further down.
                    if (type == 1) {
                        when {
                            // Status 1 means signed in. The button shows a check mark and drops
                            // the click handler a recycled row may hold for another child.
                            it.status == 1 -> {
                                holder.getView<TextView?>(R.id.btn_mobile)?.let { btn ->
                                    btn.setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                                    btn.setTextColor(context.resources.getColor(R.color.white))
                                    btn.text = "✓"
                                    btn.setOnClickListener(null)
                                }
                            }

                            else -> {
                                //未签到状态
                                holder.getView<TextView?>(R.id.btn_mobile)?.let { btn ->
                                    btn.setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                                    btn.setTextColor(context.resources.getColor(R.color.color222222))
                                    btn.text = context.resources.getString(R.string.tv_sign_in)
                                    // The lambda captures the entry bound now; when the row is
                                    // bound again, a new listener replaces it.
                                    btn.setOnClickListener {_->
                                        listener?.invoke("updateNormal", it.childAttendantId ?: "", it.headPath ?: "", it.type ?: 1)
                                    }
                                }
                            }
                        }
                        // The remarks tap is set up in both branches below, so a signed-in entry
                        // can still report "updateAbsent".
                        holder.getView<TextView?>(R.id.remarks)?.let { remarks ->
                            remarks.setOnClickListener { _ ->
                                listener?.invoke("updateAbsent", it.childAttendantId ?: "", it.headPath ?: "", it.type ?: 1)
                            }
                            // Signed-in entries show the remarks hint in the line colour, whatever
                            // their leave type.
                            if (it.status == 1) {
                                remarks.setBackgroundResource(R.drawable.enable_bg_shadow_20dp)
                                remarks.setTextColor(context.resources.getColor(R.color.color_line))
                                remarks.text = context.resources.getString(R.string.tv_remarks_hint)
                            } else {
                                // The entry's type picks the label shown by its string resource: 1
                                // tv_leave_of_absence, 2 tv_sick_leave, 3 tv_observation, 4
                                // tv_other. Any other value, null included, gets the plain white
                                // remarks hint.
                                when (it.type) {
                                    1 -> {
                                        remarks.setBackgroundResource(R.drawable.absence_bg_shadow_20dp)
                                        remarks.setTextColor(context.resources.getColor(R.color.white))
                                        remarks.text = context.resources.getString(R.string.tv_leave_of_absence)
                                    }
                                    2 -> {
                                        remarks.setBackgroundResource(R.drawable.sick_bg_shadow_20dp)
                                        remarks.setTextColor(context.resources.getColor(R.color.white))
                                        remarks.text = context.resources.getString(R.string.tv_sick_leave)
                                    }
                                    3 -> {
                                        remarks.setBackgroundResource(R.drawable.err_bg_shadow_20dp)
                                        remarks.setTextColor(context.resources.getColor(R.color.white))
                                        remarks.text = context.resources.getString(R.string.tv_observation)
                                    }
                                    4 -> {
                                        remarks.setBackgroundResource(R.drawable.other_bg_shadow_20dp)
                                        remarks.setTextColor(context.resources.getColor(R.color.white))
                                        remarks.text = context.resources.getString(R.string.tv_other)
                                    }
                                    else -> {
                                        remarks.setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                                        remarks.setTextColor(context.resources.getColor(R.color.color222222))
                                        remarks.text = context.resources.getString(R.string.tv_remarks_hint)
                                    }
                                }
                            }
                        }
                    } else {
                        // With a non-1 type, both controls look the same and their click handlers
                        // are cleared.
                        holder.getView<TextView?>(R.id.btn_mobile)?.let { btn ->
                            btn.setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                            btn.setTextColor(context.resources.getColor(R.color.white))
                            btn.text = context.getText(R.string.tv_xiu)
                            btn.setOnClickListener(null)
                        }
                        holder.getView<TextView?>(R.id.remarks)?.let { btn ->
                            btn.setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                            btn.setTextColor(context.resources.getColor(R.color.white))
                            btn.text = context.getText(R.string.tv_xiu)
                            btn.setOnClickListener(null)
                        }
                    }
                }
            }
            else -> {
                // The trailing cell is inflated but its rl_button is hidden, so it shows no
                // button.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }
}
