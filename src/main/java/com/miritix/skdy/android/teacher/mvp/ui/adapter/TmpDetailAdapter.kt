/*
 * Shows a fixed three-row detail screen for a TempTransferModel, giving each row its own layout.
 * getItemViewType returns the position, so onCreateViewHolder picks layout 0, 1 or the button
 * layout from the row index alone. onBindViewHolder then fills row 0 with the type, date, child
 * and the two check results, and row 1 with the person's details and certificate images. Clicks on
 * a certificate image go to the optional listener. If data is null, all three rows are still
 * created but nothing is bound, so they keep their layout defaults.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel
import com.bumptech.glide.Glide

/**
 * The context is only used to look up strings and colours and to give Glide its request scope.
 */
class TmpDetailAdapter(private val data: TempTransferModel?, private var context: Context): RecyclerView.Adapter<BaseHolder>() {

    /**
     * Receives image clicks from row 1; when it is null, a click does nothing.
     */
    var listener: ((imgUrl: String, type: String) -> Unit)? = null

    fun setOnListener(listener: ((imgUrl: String, type: String) -> Unit)){
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        data?.let {
            // Each row reuses the same view ids (tv_num, tv_medicine_giver and so on) with a
            // different meaning, and the meaning depends on which layout that position inflated.
            when(position){
                0->{
                    holder.setText(
                        R.id.tv_num, when(it.type){
                            // Only type 0 gets the first label; any other value, including an
                            // unexpected one, falls through to the second.
                            0 -> context.getString(R.string.tv_tmp_type0)
                            else -> context.getString(R.string.tv_tmp_type1)
                        }
                    )

                    holder.setText(R.id.tv_medicine_giver, it.date)
                    holder.setText(
                        R.id.tv_supervisor, it.childName
                    )
                    val t = holder.getView<TextView>(R.id.tv_m_check)
                    // Each check is either absent, shown as a greyed placeholder hint, or present,
                    // shown in the darker colour as name and time put into the stv_title format.
                    t?.let { it1 ->
                        if(it.gatewayCheck == null){
                            it1.text = context.getString(R.string.hint_tmp_no)
                            it1.setTextColor(context.getColor(R.color.color_bbb))
                        }else{
                            // The colour is set on both branches because a rebound view would
                            // otherwise keep the colour from its last bind.
                            it1.setTextColor(context.getColor(R.color.color444444))
                            it1.text = String.format(context.getString(R.string.stv_title), it.gatewayCheck?.name, it.gatewayCheck?.time)
                        }
                    }
                    val t2 = holder.getView<TextView>(R.id.tv_t_check)
                    t2?.let { it1 ->
                        if(it.teacherCheck == null){
                            it1.text = context.getString(R.string.hint_tmp_no)
                            it1.setTextColor(context.getColor(R.color.color_bbb))
                        }else{
                            it1.setTextColor(context.getColor(R.color.color444444))
                            it1.text = String.format(context.getString(R.string.stv_title), it.teacherCheck?.name, it.teacherCheck?.time)
                        }
                    }
                }

                1->{
                    holder.setText(R.id.tv_num, it.name)

                    // Only sex 1 maps to the first gender label; every other value, 0 or unknown,
                    // shows the second.
                    holder.setText(R.id.tv_medicine_giver, when(it.sex){
                        1 -> context.getString(R.string.tv_gender_man)
                        else -> context.getString(R.string.tv_gender_woman)
                    })
                    holder.setText(R.id.tv_supervisor, it.tel)
                    holder.setText(R.id.tv_m_check, it.idNum)

                    val f = holder.getView<ImageView>(R.id.v_take_picture_front)
                    f?.let { v->
                        if(it.certificateFile?.frontImage == null){
                            // With no front image, the view is cleared and given an empty click
                            // handler, which replaces any handler left from an earlier bind that
                            // had a URL.
                            v.setImageResource(R.color.transparent)
                            v.setOnClickListener {  }
                        }else{
                            it.certificateFile?.frontImage?.let { url ->
                                v.loadImgUrlWithManager(Glide.with(context), url, ImgOption.userOption)
                                v.setOnClickListener {
                                    // The listener gets the tag "img" as its first argument and
                                    // the image URL as its second.
                                    listener?.invoke("img", url)
                                }
                            }
                        }
                    }

                    val b = holder.getView<ImageView>(R.id.v_take_picture_back)
                    b?.let { v->
                        if(it.certificateFile?.backImage == null){
                            v.setImageResource(R.color.transparent)
                            v.setOnClickListener {  }
                        }else{
                            it.certificateFile?.backImage?.let { url ->
                                v.loadImgUrlWithManager(Glide.with(context), url, ImgOption.userOption)
                                v.setOnClickListener {
                                    listener?.invoke("img", url)
                                }
                            }
                        }
                    }
                }
                else ->{
                    // Position 2 uses the shared button layout, and its rl_button container is
                    // hidden here.
                    holder.setVisible(R.id.rl_button, false)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when(viewType){
            0->{
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_tmp_son1, parent, false)
                )
            }

            1->{
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_tmp_son2, parent, false)
                )
            }

            else->{
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
        }
    }

    /**
     * The count is fixed at 3 whether or not data is null, matching the three view types above.
     */
    override fun getItemCount(): Int {
        return 3
    }

    // Each of the three rows uses its own layout
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
