/*
 * Shows a list of dishes as rows of name, description and round picture, laid out by vlayout as a
 * linear section of a DelegateAdapter. The list and context are fixed at construction, and each
 * bind fills a recycled row from the FoodInfo at its position and picks its text colors from the
 * dish's status. A tap on a row hands that dish's image URL to the listener, which the host sets
 * through setOnListener or the public listener field.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.FoodInfo
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class RecipesDescSonAdapter(list: List<FoodInfo>, context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    private val list: List<FoodInfo> = list
    private var context: Context = context

    //添加事件处理类
    var listener: ((image: String) -> Unit)? = null

    /**
     * Replaces any earlier callback; rows bound before this call still reach the new one, since
     * each click reads the field only when it fires.
     */
    fun setOnListener(listener: (image: String) -> Unit) {
        this.listener = listener
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        var data = list.get(position)
        holder.setText(R.id.name,data.dishname)
        holder.setText(R.id.desc,data.getDesc())
        holder.getView<CircleImageView>(R.id.imgYLC)?.let {
            img->
            img.loadImgUrlWithManager(Glide.with(context),data.img?:"",ImgOption.userOption)
        }
        // Both branches set both text views, so a recycled row never keeps colors from the dish it
        // showed before; status 1 uses one shared color for name and description, and any other
        // value uses two separate colors.
        if (data.status == 1){
            holder.setTextColor(R.id.name,context.getColor(R.color.color3f7fbb))
            holder.setTextColor(R.id.desc,context.getColor(R.color.color3f7fbb))
        }else{
            holder.setTextColor(R.id.name,context.getColor(R.color.color222222))
            holder.setTextColor(R.id.desc,context.getColor(R.color.color444444))
        }
        // The handler captures the dish bound here, so a tap reports this row's image URL, or an
        // empty string when the dish has none.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.invoke(data.img?:"")
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recipes_desc, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
