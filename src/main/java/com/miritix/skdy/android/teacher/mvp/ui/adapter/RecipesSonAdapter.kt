/*
 * Shows a fixed seven-row week of recipe days, one row per offset from the RecipesInfo's
 * weekStartDate, with date texts from TimeUtils and up to five meal icons. Each bind first hides
 * every icon. It then either shows one icon per entry in that day's mealsCount or, when
 * getWeekInfo returns null for the position, shows the tv_value text instead. Days with info pass
 * the two TimeUtils strings for their position to the listener set by setOnListener, while days
 * without info get a click handler that does nothing.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.loadImgResWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils.changeWeek
import com.miritix.skdy.android.base.utils.TimeUtils.parseTime10
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.RecipesInfo
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class RecipesSonAdapter(data: RecipesInfo, context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    private val data: RecipesInfo = data
    private var context: Context = context

    //添加事件处理类
    var listener: ((day: String,type:String) -> Unit)? = null

    fun setOnListener(listener: (day: String,type:String) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // The count is fixed at seven and does not depend on the data, so getWeekInfo is asked for
        // positions 0 through 6 whatever it holds.
        return 7
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Holders are recycled across days, so every icon starts hidden; without this, a day with
        // two meals could keep icons that a busier day left visible.
        holder.setVisible(R.id.iv_iv1,false)
        holder.setVisible(R.id.iv_iv2,false)
        holder.setVisible(R.id.iv_iv3,false)
        holder.setVisible(R.id.iv_iv4,false)
        holder.setVisible(R.id.iv_iv5,false)

        when {
            data.getWeekInfo(position) != null -> {
            holder.setVisible(R.id.tv_value,false)
                data.getWeekInfo(position)?.let {
                    // Only the index of each entry is read, not its value: index 0 shows iv_iv5
                    // with r_5 and index 4 shows iv_iv1 with r_1. A list of three entries
                    // therefore shows iv_iv5, iv_iv4 and iv_iv3, and entries past index 4 show
                    // nothing.
                    it?.mealsCount?.forEachIndexed { i, infoItem ->
                        when (i){
                            4->{
                                holder.setVisible(R.id.iv_iv1,true)
                                holder.getView<CircleImageView>(R.id.iv_iv1)?.let {
                                    img->
                                    img.loadImgResWithManager(Glide.with(context),R.mipmap.r_1)
                                }
                            }
                            3->{
                                holder.setVisible(R.id.iv_iv2,true)
                                holder.getView<CircleImageView>(R.id.iv_iv2)?.let {
                                        img->
                                    img.loadImgResWithManager(Glide.with(context),R.mipmap.r_2)
                                }
                            }
                            2->{
                                holder.setVisible(R.id.iv_iv3,true)
                                holder.getView<CircleImageView>(R.id.iv_iv3)?.let {
                                        img->
                                    img.loadImgResWithManager(Glide.with(context),R.mipmap.r_3)
                                }
                            }
                            1->{
                                holder.setVisible(R.id.iv_iv4,true)
                                holder.getView<CircleImageView>(R.id.iv_iv4)?.let {
                                        img->
                                    img.loadImgResWithManager(Glide.with(context),R.mipmap.r_4)
                                }
                            }
                            0->{
                                holder.setVisible(R.id.iv_iv5,true)
                                holder.getView<CircleImageView>(R.id.iv_iv5)?.let {
                                        img->
                                    img.loadImgResWithManager(Glide.with(context),R.mipmap.r_5)
                                }
                            }
                        }
                    }
                }

                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The day string falls back to empty when parseTime10 returns null; both
                        // values are computed at tap time from the bound position.
                        listener?.invoke(parseTime10(data.weekStartDate, position)?:"",changeWeek(position, context))
                    }
                })
            }
            else -> {
                holder.setVisible(R.id.tv_value,true)
                // An empty handler is still set so that a recycled row does not keep the listener
                // of a day that had info.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                    }
                })
            }
        }
        // These texts are set for every row, with or without info, after the branch above has run.
        holder.setText(R.id.tv_week,parseTime10(data.weekStartDate, position))
        holder.setText(R.id.tv_date,changeWeek(position, context))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recipes, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
