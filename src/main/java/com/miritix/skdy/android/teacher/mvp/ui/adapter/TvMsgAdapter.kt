/*
 * Lists the given strings as a vertical vlayout block, one item_tv_see row per string. Each bind
 * writes the string into tv_drugs and sets a click handler on the row's name view. That handler
 * passes "msg" and the same string to the optional listener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R

class TvMsgAdapter(private val list: List<String>): DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null

    var listener: ((imgUrl: String, type: String) -> Unit)? = null

    fun setOnListener(listener: ((imgUrl: String, type: String) -> Unit)){
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so neither onCreateViewHolder nor onBindViewHolder runs
        // and context stays null.
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.tv_drugs, list[position])

        val t = holder.getView<TextView>(R.id.name)
        t?.let { v->
            v.setOnClickListener {
                // The string shown is the one passed; the lambda captures position at bind time,
                // so the rows must be rebound if the list order changes.
                listener?.invoke("msg", list[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if(context==null){
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_see, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
