/*
 * Shows one day's attendance as a four-column grid of student cells, followed by one trailing
 * footer cell. getItemCount adds one slot beyond the list, and getItemViewType marks list
 * positions as type 1 and the extra slot as type 2. onCreateViewHolder and onBindViewHolder both
 * branch on that same type to pick the layout and to fill it. Each student cell gets a gender
 * icon, a Glide-loaded avatar, a name and a status badge, while the footer only hides its
 * rl_button.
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

class AttendDayAdapter(private val list: List<AttendanceInfo>, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(4)
    }

    /**
     * The extra slot is the footer, so 12 students give a count of 13, and position 12 is the
     * footer.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    /**
     * Positions 0 until list.size map to students as type 1, and the single position equal to
     * list.size is the footer as type 2; onCreateViewHolder relies on these same two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < list.size) 1 else 2
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val item = list[position]
                // Only sex == 1 picks the man icon; any other value, including 0, picks the women
                // icon.
                holder.setImageResource(
                    R.id.sex, if (item.sex == 1)
                        R.mipmap.gender_man else R.mipmap.gender_women
                )
                holder.getView<ImageView>(R.id.img)?.let {
                    it.loadImgUrlWithManager(
                        Glide.with(context),
                        item.headPath,
                        ImgOption.userOption
                    )
                }
                // A null name is shown as "--".
                holder.setText(R.id.name, item.name ?: "--")
                // A status of 1 shows a check mark whatever the type is; otherwise type chooses
                // the badge. Every branch sets background, text colour and text together, so a
                // recycled holder never keeps the badge of an earlier student.
                if (item.status == 1) {
                    holder.getView<TextView>(R.id.btn_mobile)?.apply {
                        setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                        setTextColor(context.resources.getColor(R.color.white))
                        text = "✓"
                    }
                } else {
                    holder.getView<TextView>(R.id.btn_mobile)?.apply {
                        when (item.type) {
                            1 -> {
                                setBackgroundResource(R.drawable.absence_bg_shadow_20dp)
                                setTextColor(context.resources.getColor(R.color.white))
                                text = context.resources.getString(R.string.tv_leave_of_absence)
                            }
                            2 -> {
                                setBackgroundResource(R.drawable.sick_bg_shadow_20dp)
                                setTextColor(context.resources.getColor(R.color.white))
                                text = context.resources.getString(R.string.tv_sick_leave)
                            }
                            3 -> {
                                setBackgroundResource(R.drawable.err_bg_shadow_20dp)
                                setTextColor(context.resources.getColor(R.color.white))
                                text = context.resources.getString(R.string.tv_observation)
                            }
                            4 -> {
                                setBackgroundResource(R.drawable.other_bg_shadow_20dp)
                                setTextColor(context.resources.getColor(R.color.white))
                                text = context.resources.getString(R.string.tv_other)
                            }
                            else -> {
                                // Any type outside 1 to 4, such as 0, falls back to a white badge
                                // with dark text and the remarks hint string.
                                setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                                setTextColor(context.resources.getColor(R.color.color222222))
                                text = context.resources.getString(R.string.tv_remarks_hint)
                            }
                        }
                    }
                }
            }
            else -> {
                // The footer reuses public_item_button but hides its rl_button, so the cell still
                // takes its place in the grid without showing the button.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    /**
     * viewType 1 inflates the student cell; every other value, which getItemViewType only ever
     * makes 2, inflates the shared button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_attendance_his, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
        }

    }
}
