/*
 * Renders a vertical vlayout section in which entries of type 1 become a date header over a nested
 * DynamicSonAdapter list, and every other entry becomes a button row whose rl_button is kept
 * invisible. Clicks from the nested list and from the date header both reach the single listener,
 * tagged with this adapter's position.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescModel

/*
 * 动态 说明adapter
 * */
class DynamicDescAdapter(
    private val list: List<DynamicDescModel>,
    private var context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {


    /*
    * type为1的为列表（装的都是DynamicSonAdapter列表）
    * 其他的为按钮项
    * */
    override fun getItemViewType(position: Int): Int {
        // Any type other than 1 maps to 2, which onCreateViewHolder inflates as the button layout.
        return if (list[position].type == 1) 1 else 2
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]

        if (data.type == 1) {
            val mRv = holder.getView<MyRecyclerView>(R.id.baseRy)
            // A new layout manager and DynamicSonAdapter are built on every bind, so a recycled
            // holder shows the current entry's sonList and not the one it showed before.
            mRv?.layoutManager = LinearLayoutManager(context)
            val mAdapter = DynamicSonAdapter(data.sonList, context)
            // The nested position is dropped and replaced by this row's position; type, string
            // data and DynamicDescInfo pass through unchanged.
            mAdapter.setOnListener { _, type, mData, dynamic ->
                listener?.invoke(position, type, mData, dynamic)
            }
            mRv?.adapter = mAdapter
            holder.setText(R.id.tv_day, data.myDay)
            holder.setText(R.id.tv_month, data.myMonth)

            holder.setOnClickListener(R.id.date_ly) {
                // The date header reports type "calendar", a string made from myMonth and myDay
                // followed by 日, and no DynamicDescInfo.
                listener?.invoke(
                    position,
                    "calendar", "${data.myMonth + data.myDay}日",null
                )
            }

        } else {
            // INVISIBLE rather than GONE, so the button area still takes up its space.
            holder.getView<RelativeLayout>(R.id.rl_button)?.visibility = View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            1 -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dynamic_desc, parent, false)
            )
            else -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_button, parent, false)
            )
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    // 设置点击事件
    var listener: ((pos: Int, type: String, mData: String, mData1: DynamicDescInfo?) -> Unit)? = null
    /**
     * Replaces any earlier listener. The click lambdas read it when a click happens, so setting it
     * after rows are bound still takes effect.
     */
    fun setOnListener(listener: (pos: Int, type: String, mData: String, mData1: DynamicDescInfo?) -> Unit) {
        this.listener = listener
    }

}
