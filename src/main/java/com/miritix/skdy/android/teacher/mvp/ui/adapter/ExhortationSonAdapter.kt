/*
 * Shows one vlayout row per EntrustModel in a linear list, each with a circular avatar loaded
 * through Glide and the model's name. When type is 2 the row also shows a status label whose text
 * and colour follow the model's status; for any other type the label is hidden.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class ExhortationSonAdapter(
    private val list: List<EntrustModel>,
    private val context: Context,
    private val type: Int = 1  //不是检查界面 = 1  是检查界面 = 2
) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ex, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Position indexes the list directly; getItemCount returns list.size, so it stays in range
        // as long as the list does not change.
        val entrustModel = list[position]

        holder.getView<CircleImageView>(R.id.imgYLC)?.let {
            // The avatar is loaded from headPath with ImgOption.userOption, and the request goes
            // through a Glide manager built from this adapter's context.
            it.loadImgUrlWithManager(Glide.with(context), entrustModel.headPath, ImgOption.userOption)
        }

        holder.setText(R.id.name, entrustModel.name)

        // Visibility is set in both branches on every bind, so a recycled view never keeps the
        // label state of an earlier bind.
        if (type == 2) {
            holder.setVisible(R.id.type_examine, true)
            holder.getView<TextView>(R.id.type_examine)?.let {
                // Statuses 2 and 3 use the error colour, while 0, 1 and 4 use color444444. A
                // status outside 0 to 4 changes nothing, so the label keeps the text and colour
                // this view last showed.
                when (entrustModel.status) {
                    0 -> {
                        it.text = context.resources.getString(R.string.tv_no_read)
                        it.setTextColor(context.resources.getColor(R.color.color444444))
                    }
                    1 -> {
                        it.text = context.resources.getString(R.string.tv_read)
                        it.setTextColor(context.resources.getColor(R.color.color444444))
                    }
                    2 -> {
                        it.text = context.resources.getString(R.string.tv_read_back)
                        it.setTextColor(context.resources.getColor(R.color.color_err))
                    }
                    3 -> {
                        it.text = context.resources.getString(R.string.tv_cancel_read)
                        it.setTextColor(context.resources.getColor(R.color.color_err))
                    }
                    4 -> {
                        it.text = context.resources.getString(R.string.tv_read_end)
                        it.setTextColor(context.resources.getColor(R.color.color444444))
                    }
                }


            }

        } else {
            holder.setVisible(R.id.type_examine, false)
        }

    }
}
