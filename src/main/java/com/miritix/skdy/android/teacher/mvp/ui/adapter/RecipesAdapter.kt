/*
 * Shows RecipesInfo weeks as rows. Each row has a date-range header above a nested vertical list
 * that RecipesSonAdapter builds from that week. Every nested adapter forwards its (String, String)
 * events to the single listener held here, so the host registers once and hears from all weeks.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.RecipesInfo

class RecipesAdapter(private val list: List<RecipesInfo>,private val context: Context) :
  DelegateAdapter.Adapter<BaseHolder>() {

  var listener:((String,String)->Unit)? = null
  fun setOnListener(listener:((String,String)->Unit)){
    this.listener=listener
  }

  override fun getItemCount(): Int {
    return list.size
  }

  override fun onBindViewHolder(holder: BaseHolder, position: Int) {
    val info = list[position]
    // stv_recipes_date is a format string that takes weekStartDate and then weekEndDate, in that
    // order.
    val recypeStr=context.getString(R.string.stv_recipes_date)
    holder.setText(R.id.date, String.format(recypeStr,info.weekStartDate,info.weekEndDate))
    holder.getView<View>(R.id.baseRy)?.apply {
      this as MyRecyclerView
      val mLayoutManager = LinearLayoutManager(this@RecipesAdapter.context)
      this.layoutManager = mLayoutManager
      // A new child adapter is built on each bind. Its relay reads this adapter's listener only
      // when an event fires, so a listener set after binding still receives events. If no listener
      // is set, events are dropped.
      adapter = RecipesSonAdapter(info,this@RecipesAdapter.context).apply {

        setOnListener(object:((String,String)->Unit){
          override fun invoke(p1: String, p2: String) {
            this@RecipesAdapter.listener?.invoke(p1,p2)
          }
        })
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
    return BaseHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_tv_recycle, parent, false)
    )
  }

  override fun onCreateLayoutHelper(): LayoutHelper {
    return LinearLayoutHelper()
  }
}
