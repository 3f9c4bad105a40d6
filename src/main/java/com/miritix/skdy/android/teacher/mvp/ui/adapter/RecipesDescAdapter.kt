/*
 * Shows RecipesDescInfo items as rows. Each row is headed by a meal label that
 * TimeUtils.changeRecipes derives from mealType, above a nested vertical list of the item's
 * allList() shown by RecipesDescSonAdapter. String events from every nested adapter are relayed to
 * the one listener held here.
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
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.RecipesDescInfo

class RecipesDescAdapter(private val list: List<RecipesDescInfo>,private val context: Context) :
  DelegateAdapter.Adapter<BaseHolder>() {

  var listener:((String)->Unit)? = null

  override fun getItemCount(): Int {
    return list.size
  }

  fun setOnListener(listener:((String)->Unit)){
    this.listener=listener
  }

  override fun onBindViewHolder(holder: BaseHolder, position: Int) {
    val info = list[position]
    // A null mealType falls back to 1 before the label is looked up.
    holder.setText(R.id.date, TimeUtils.changeRecipes(info.mealType?:1,context))
    holder.getView<View>(R.id.baseRy)?.apply {
      this as MyRecyclerView
      val mLayoutManager = LinearLayoutManager(this@RecipesDescAdapter.context)
      this.layoutManager = mLayoutManager
      // The nested adapter is recreated on each bind from the current allList() result, so it
      // reflects the item's contents at bind time.
      adapter = RecipesDescSonAdapter(info.allList(),this@RecipesDescAdapter.context).apply {

        setOnListener(object:((String)->Unit){
          override fun invoke(p1: String) {
            // The listener is read when the event fires, not at bind time. Setting or replacing it
            // later therefore affects rows already bound. While it is null, events are ignored.
            this@RecipesDescAdapter.listener?.invoke(p1)
          }
        })
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
    return BaseHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_tv_recycle3, parent, false)
    )
  }

  override fun onCreateLayoutHelper(): LayoutHelper {
    return LinearLayoutHelper()
  }

}
