/*
 * Lists health-check results, showing each entry's name and its type text. The icon and text
 * colour are chosen from that text: "无异常", or a value falling between "36.0" and "38.0", gets the
 * normal icon. Anything else gets the launcher icon and the error colour. The context is captured
 * when the first holder is created and is used during binding.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.HealthModel

/**
 * 健康检查的Adapter
 */
class HcAdapter(private val list:List<HealthModel>) : RecyclerView.Adapter<BaseHolder>() {

    companion object{
        private val TYPE_1 = 1
    }

    /**
     * Assigned in onCreateViewHolder; onBindViewHolder dereferences it with !!, relying on
     * creation happening before binding.
     */
    var context: Context? = null

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data=list[position]
        holder.setText(R.id.name, data.name)
        holder.setText(R.id.type, data.type)
        // The layout's colour, reset on every bind; only abnormal rows switch to the error colour.
        holder.setTextColor(R.id.type, context!!.resources.getColor(R.color.color444444))
        if (data.type=="无异常"){
            holder.setImageResource(R.id.type_img, R.mipmap.img_grow_up)
        }else if (data.type!!<(38.0).toString()&&data.type!!>(36.0).toString()){
            holder.setImageResource(R.id.type_img, R.mipmap.img_grow_up)
        }else{
            holder.setImageResource(R.id.type_img, R.mipmap.ic_launcher)
            holder.setTextColor(R.id.type, context!!.resources.getColor(R.color.color_err))
        }
    }

    var listenner: ((position: Int)->Unit)?=null

    fun setOnListenner(listenner: (position: Int)-> Unit){
        this.listenner=listenner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        // Both branches inflate item_healthcheck_index2, so the view type does not change the row.
        return when(viewType){
            TYPE_1 -> { BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_healthcheck_index2,parent,false)) }
            else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_healthcheck_index2,parent,false))
        }
    }
}
