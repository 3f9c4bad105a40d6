/*
 * Builds an attendance section for a vlayout DelegateAdapter from one AttendPartInfo. Position 0
 * is a pie chart of counts, each attendDetail entry gets its own row, and a button item sits at
 * the end. getItemViewType maps positions to types 1, 3 and 2, and onCreateViewHolder inflates one
 * layout per type. onBindViewHolder fills the chart from model.tongji, or a row from
 * attendDetail[position - 1]. A listener can be set through setOnListener, but binding in this
 * adapter does not call it.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.chartView.MyPieChartView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.AttendPartInfo

class AttendChartAdapter(private val model: AttendPartInfo, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Holds the last callback passed to setOnListener.
     */
    var listener: ((type: String, str: String) -> Unit)? = null

    fun setOnListener(listener: (type: String, str: String) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // One chart item and one button item surround the detail rows, so three details give five
        // items.
        return model.attendDetail.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        // With three details, position 0 is type 1, positions 1 to 3 are type 3 and position 4 is
        // type 2; with no details, position 1 is the button.
        return when (position) {
            0 -> {
                1
            }
            model.attendDetail.size + 1 -> 2
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // apply returns its receiver, so each step of the chain acts on the same chart
                // view, and a null from getView skips the whole chain.
                holder.getView<MyPieChartView>(R.id.pie_chart_view)?.apply {
                    clearItemType()
                }?.apply {
                    // Segments are added in a fixed order: attend, leave of absence, sick leave,
                    // observation, other, each with its own string and tips_bg color. When tongji
                    // is null, every segment gets a count of 0 and a false flag.
                    addItemType(
                        MyPieChartView.ItemType(
                            this@AttendChartAdapter.context.getString(R.string.tv_attend),
                            model.tongji?.zc ?: 0,
                            this@AttendChartAdapter.context.getColor(R.color.tips_bg1),
                            model.tongji?.isNullSize() ?: false
                        )
                    )
                }?.apply {
                    addItemType(
                        MyPieChartView.ItemType(
                            this@AttendChartAdapter.context.getString(R.string.tv_leave_of_absence),
                            model.tongji?.sj ?: 0,
                            this@AttendChartAdapter.context.getColor(R.color.tips_bg2),
                            model.tongji?.isNullSize() ?: false
                        )
                    )
                }?.apply {
                    addItemType(
                        MyPieChartView.ItemType(
                            this@AttendChartAdapter.context.getString(R.string.tv_sick_leave),
                            model.tongji?.bj ?: 0,
                            this@AttendChartAdapter.context.getColor(R.color.tips_bg3),
                            model.tongji?.isNullSize() ?: false
                        )
                    )
                }?.apply {
                    addItemType(
                        MyPieChartView.ItemType(
                            this@AttendChartAdapter.context.getString(R.string.tv_observation),
                            model.tongji?.jjgc ?: 0,
                            this@AttendChartAdapter.context.getColor(R.color.tips_bg4),
                            model.tongji?.isNullSize() ?: false
                        )
                    )
                }?.apply {
                    addItemType(
                        MyPieChartView.ItemType(
                            this@AttendChartAdapter.context.getString(R.string.tv_other),
                            model.tongji?.qt ?: 0,
                            this@AttendChartAdapter.context.getColor(R.color.tips_bg5),
                            model.tongji?.isNullSize() ?: false
                        )
                    )
                }?.setInnerRadius(0.4f)
            }
            2 -> {
                // rl_button is hidden on every bind of the last item.
                holder.setVisible(R.id.rl_button, false)
            }
            else -> {
                // Offset by one because position 0 is the chart, so position 1 reads
                // attendDetail[0].
                val info = model.attendDetail[position - 1]
                // A null date shows "--".
                holder.setText(R.id.name, info.date ?: "--")
                when {
                    // Status 1 counts as attended whatever the type is; only other statuses look
                    // at type to pick the absence label and icon.
                    info.status == 1 -> {
                        holder.setText(R.id.rate, context.getString(R.string.tv_attend))
                        holder.getView<ImageView>(R.id.img)?.setImageResource(R.drawable.tips_bg1)
                    }
                    else -> {
                        // Types 1 to 4 use the same labels as the chart's later segments, and
                        // icons tips_bg2 to tips_bg5 in that order.
                        when (info.type) {
                            1 -> {
                                holder.setText(
                                    R.id.rate,
                                    context.getString(R.string.tv_leave_of_absence)
                                )
                                holder.getView<ImageView>(R.id.img)
                                    ?.setImageResource(R.drawable.tips_bg2)
                            }
                            2 -> {
                                holder.setText(R.id.rate, context.getString(R.string.tv_sick_leave))
                                holder.getView<ImageView>(R.id.img)
                                    ?.setImageResource(R.drawable.tips_bg3)
                            }
                            3 -> {
                                holder.setText(R.id.rate, context.getString(R.string.tv_observation))
                                holder.getView<ImageView>(R.id.img)
                                    ?.setImageResource(R.drawable.tips_bg4)
                            }
                            4 -> {
                                holder.setText(R.id.rate, context.getString(R.string.tv_other))
                                holder.getView<ImageView>(R.id.img)
                                    ?.setImageResource(R.drawable.tips_bg5)
                            }
                            else -> {
                                // Any other type gets tv_attendance_type2 but shares the tips_bg5
                                // icon with type 4.
                                holder.setText(
                                    R.id.rate,
                                    context.getString(R.string.tv_attendance_type2)
                                )
                                holder.getView<ImageView>(R.id.img)
                                    ?.setImageResource(R.drawable.tips_bg5)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder =
        when (viewType) {
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_attendance_chart, parent, false)
                )
            }
            2 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
            else ->
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_attend_chart, parent, false)
                )
        }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // The whole section, chart and button included, is laid out by one four-column grid
        // helper, and no span sizes are set here.
        return GridLayoutHelper(4)
    }
}
