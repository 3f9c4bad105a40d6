/*
 * Shows attendance statistics as a pie chart header, then one row per entry of model.list, then a
 * trailing footer, all in a four-column vlayout grid. getItemCount and getItemViewType map
 * positions to three view types, and both onCreateViewHolder and onBindViewHolder branch on those
 * types. The chart gets five slices built from the summary counts in the model. Each row shows a
 * name or date with its rate and reports taps through listener, with a key telling which
 * identifier it passes.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.chartView.MyPieChartView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.AttendPartInfo

class AttendanceChartAdapter(private val model: AttendPartInfo, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Called with a key, "date" or "childId", and the matching value; while it is unset, row taps
     * do nothing.
     */
    var listener: ((String, String) -> Unit)? = null
    public fun setOnListener(listener: ((String, String) -> Unit)) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(4)
    }

    /**
     * There are two extra slots, the chart at position 0 and the footer at the end, so a list of 3
     * gives 5 items.
     */
    override fun getItemCount(): Int {
        return model.list.size + 2
    }

    /**
     * With 3 entries, position 0 is type 1, positions 1 to 3 are type 3 and position 4 is type 2.
     * For an empty list, position 1 equals list.size + 1 and becomes the footer, so no row is ever
     * read.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                1
            }
            model.list.size + 1 -> {
                2
            }
            else -> {
                3
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                holder.getView<MyPieChartView>(R.id.pie_chart_view)?.apply {
                    // Clearing first keeps a rebind from stacking a second set of slices onto the
                    // chart.
                    clearItemType()
                    // Null counts become 0, and every slice also gets model.isNullSize().
                    addItemType(
                        MyPieChartView.ItemType(
                            context.getString(R.string.tv_attend),
                            model.zc ?: 0,
                            context.getColor(R.color.tips_bg1), model.isNullSize()
                        )
                    )
                    addItemType(
                        MyPieChartView.ItemType(
                            context.getString(R.string.tv_leave_of_absence),
                            model.sj ?: 0,
                            context.getColor(R.color.tips_bg2), model.isNullSize()
                        )
                    )
                    addItemType(
                        MyPieChartView.ItemType(
                            context.getString(R.string.tv_sick_leave),
                            model.bj ?: 0,
                            context.getColor(R.color.tips_bg3), model.isNullSize()
                        )
                    )
                    addItemType(
                        MyPieChartView.ItemType(
                            context.getString(R.string.tv_observation),
                            model.jjgc ?: 0,
                            context.getColor(R.color.tips_bg4), model.isNullSize()
                        )
                    )
                    addItemType(
                        MyPieChartView.ItemType(
                            context.getString(R.string.tv_other),
                            model.qt ?: 0,
                            context.getColor(R.color.tips_bg5), model.isNullSize()
                        )
                    )
                    // Set after the slices are added; 0.4f is the inner radius passed to the chart
                    // view.
                    innerRadius = 0.4f
                }
            }
            2 -> {
                //底部
                holder.setVisible(R.id.rl_button, false)
            }
            else -> {
                // The index is shifted by one because position 0 is the chart, so position 1 reads
                // list[0].
                val item = model.list[position - 1]
                // Falls back from name to date to "--".
                holder.setText(R.id.name, item.name ?: item.date ?: "--")
                // The rate becomes text with a percent sign added, then goes into the stv_chart
                // format string.
                holder.setText(
                    R.id.rate, String.format(
                        context.getString(R.string.stv_chart), "${item.rate}%"
                    )
                )
                holder.itemView.setOnClickListener {
                    // A null or empty name sends "date" with the date, and otherwise "childId"
                    // with the childId; a null value in either case is sent as an empty string.
                    if (item.name.isNullOrEmpty()) {
                        listener?.invoke("date", item.date ?: "")
                    } else {
                        listener?.invoke("childId", item.childId ?: "")
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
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
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_attendance_chart1, parent, false)
                )
            }
        }
    }
}
