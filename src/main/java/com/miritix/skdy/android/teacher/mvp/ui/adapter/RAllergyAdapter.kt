/*
 * Shows a list of DayRIModel entries as cells in a four-column vlayout grid section, one cell per
 * entry. Each cell's name and value text come from AllergyUtils, keyed by the entry's type. If an
 * entry has children, the cell hides desc and fills its nested MyRecyclerView with a three-column
 * grid of ChildIconAdapter icons. Otherwise desc is shown and the nested list is cleared.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.utils.AllergyUtils

class RAllergyAdapter(private val list: List<DayRIModel>, private val context: Context) :
  DelegateAdapter.Adapter<BaseHolder>() {

  override fun getItemCount(): Int {
    return list.size
  }

  override fun onBindViewHolder(holder: BaseHolder, position: Int) {
    val info = list[position]
    // A null type becomes an empty string, so both AllergyUtils lookups get a non-null key.
    holder.setText(R.id.name, AllergyUtils.getName(info.type ?: ""))
    holder.setText(R.id.value, AllergyUtils.getAllergyKeyToDesc(info.type ?: ""))
    val childs=info.childs
    if(childs==null||childs.isEmpty()){
      holder.setVisible(R.id.desc,true)
      // Holders are recycled, so the adapter must be cleared here. Without this, a cell with no
      // children could keep icons bound for an earlier entry.
      holder.getView<MyRecyclerView>(R.id.baseRy)?.adapter = null
    }else{
      holder.setVisible(R.id.desc,false)
      this.list[position].childs?.let { it1 ->
        holder.getView<View>(R.id.baseRy)?.apply {
          this as MyRecyclerView
          // A new layout manager and ChildIconAdapter are built on every bind, so each rebind
          // rebuilds the nested grid.
          val mLayoutManager = GridLayoutManager(this@RAllergyAdapter.context, 3)
          this.layoutManager = mLayoutManager
          adapter =
                  ChildIconAdapter(it1)
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
    return BaseHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_r_allergy, parent, false)
    )
  }

  override fun onCreateLayoutHelper(): LayoutHelper {
    // Four spans, so eight entries fill two rows of four cells.
    val gridLayoutHelper = GridLayoutHelper(4)
    return gridLayoutHelper
  }
}
