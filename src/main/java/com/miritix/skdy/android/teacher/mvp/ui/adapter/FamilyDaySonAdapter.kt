/*
 * Plain RecyclerView adapter with one item_family_day_son row per FamilyModel, plus one trailing
 * public_item_button row. Each family row shows a cost worked out from the adult and child rates
 * times the family's head counts. It also holds two nested FamilyUserAdapter lists, one for
 * children and one for parents. Their callbacks are passed up through listener with the family's
 * activityApplyId added. The cost rates come from changeCostStatistics, which does not refresh
 * rows, so it should be called before the list is bound.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.FamilyModel

class FamilyDaySonAdapter(
    private val list: List<FamilyModel>,
    private var context: Context,
    private val type: Int = 1
) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Receives the nested list's "parent" or "child" tag, then the member's id, then the family's
     * activityApplyId, or "" when that is null.
     */
    var listener: ((type: String, status: String, id: String) -> Unit)? = null

    var adultPayment :Float = 0F //成人缴费金额
    var childPayment:Float = 0F  //儿童缴费金额

    fun setOnListener(listener: ((type: String, status: String, id :String) -> Unit)) {
        this.listener = listener
    }


    override fun getItemCount(): Int {
        // The extra position past the end of the list is the footer row.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is view type 1 and every family row is type 2; onCreateViewHolder and
        // onBindViewHolder both branch on these same values.
        return if (position == list.size) 1 else 2
    }

    /**
     * Only stores the rates and calls no notify method, so costs already on screen change only
     * when their rows are bound again.
     */
    fun changeCostStatistics(adultPayment: Float ,childPayment: Float){
        this.adultPayment = adultPayment
        this.childPayment = childPayment
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            // The footer's rl_button is hidden on every bind, so this row shows no button.
            holder.setVisible(R.id.rl_button, false)
        } else {
            val b = list[position]
            // A null parentNum or childNum counts as 0. With adultPayment 50, childPayment 20,
            // parentNum 2 and childNum 1, the cost is 50*2 + 20*1 = 120, formatted from
            // Float.toString as "120.0".
            holder.setText(R.id.tv_cost,context.resources.getString(R.string.stv_cost)
                .format((adultPayment*(b.parentNum?:0) + childPayment*(b.childNum?:0)).toString()))
            child(holder, position)
            parent(holder, position)
        }
    }

    /**
     * A new layout manager and FamilyUserAdapter are made on every bind, replacing whatever the
     * recycled holder showed before; isParent false makes the nested cells show class names.
     */
    private fun child(holder: BaseHolder, index: Int) {
        val b = list[index]
        val recycler = holder.getView<View>(R.id.childRy) as? MyRecyclerView
        recycler?.layoutManager = LinearLayoutManager(context)
        val adapter = FamilyUserAdapter(b.childInfo, context, false, type)
        adapter.setOnListener { type, id ->
            listener?.invoke(type,id,b.activityApplyId?:"")
        }
        recycler?.adapter = adapter
    }

    /**
     * Same as child, but uses parentInfo and isParent true, so the nested cells show the relation
     * prefix and hide class names.
     */
    private fun parent(holder: BaseHolder, index: Int) {
        val b = list[index]
        val recycler = holder.getView<View>(R.id.parentRy) as? MyRecyclerView
        recycler?.layoutManager = LinearLayoutManager(context)
        val adapter = FamilyUserAdapter(b.parentInfo, context, true, type)
        adapter.setOnListener { type, id ->
            listener?.invoke(type,id,b.activityApplyId?:"")
        }
        recycler?.adapter = adapter
    }

    /**
     * The layout is chosen by the view type from getItemViewType: 1 inflates the footer, anything
     * else a family row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return if (viewType == 1) {
            BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_button, parent, false)
            )
        } else {
            BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_family_day_son, parent, false)
            )
        }
    }
}
