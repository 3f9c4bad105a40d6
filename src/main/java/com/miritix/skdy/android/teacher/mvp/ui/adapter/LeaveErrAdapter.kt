/*
 * Lists leave exception entries as a four-column grid in a vlayout DelegateAdapter, followed by
 * one extra trailing item. getItemViewType marks every list position as type 1 and the position
 * after the list as type 2. onCreateViewHolder inflates item_morning_check or public_item_button
 * by that type, and onBindViewHolder branches on the same type. Each type 1 cell shows a gender
 * icon, an avatar, a name, and a status label and button whose text and colours follow the status
 * field. Tapping the button passes that cell's model to the listener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.bumptech.glide.Glide

//请假异常
class LeaveErrAdapter(private val list:List<LeaveSonModel>, private val context : Context): DelegateAdapter.Adapter<BaseHolder>(){

    /**
     * Set through setOnListener and invoked from each cell's btn_check with that cell's
     * LeaveSonModel; while it is null a tap does nothing.
     */
    var listener: ((beans:LeaveSonModel) -> Unit)? = null

    fun setOnListener(listener: (beans:LeaveSonModel) -> Unit) {
        this.listener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {

        return when(viewType){
            1-> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_morning_check, parent, false))
            else->{
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
            }
        }

    }



    override fun getItemCount(): Int {
        // One more than the list size, so an empty list still yields the single trailing item.
        return list.size+1
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 5 entries, positions 0 to 4 are type 1 and position 5 is type 2.
        return when{
            position < list.size->{
                1
            }
            else->{
                2
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when(getItemViewType(position)){
            2->{
                // The trailing item reads no list data; its only binding is passing false to
                // setVisible for rl_button.
                holder.setVisible(R.id.rl_button, false)
            }
            else->{
                // The position here is always below list.size, because only those positions are
                // given type 1.
                val data = list[position]
                // Sex 1 selects the man icon, and every other value, including 0, selects the
                // women icon.
                holder.setImageResource(R.id.sex, when (data.sex) {
                    1 -> R.mipmap.gender_man
                    else -> R.mipmap.gender_women
                })

                (holder.getView(R.id.img) as ImageView?)?.let {
                    it.loadImgUrlWithManager(Glide.with(context),data.headPath, ImgOption.userOption)
                }
                holder.setText(R.id.name,data.name?:"--")

                (holder.getView(R.id.btn_check) as TextView?)?.setOnClickListener {
                    listener?.invoke(data)
                }

                // Status 0 and any unlisted value share the errColor label tv_m_err_type1 and the
                // button tv_m_err_btn1 on white_bg_shadow_20dp. Status 1 uses the same button text
                // in typeMc. Status 2 uses errColor with tv_m_err_type4 and tv_m_err_btn3. Status
                // 3 uses an appColor label and white text on check_bg_shadow_20dp.
                when(data.status){
                    0-> {
                        (holder.getView(R.id.type) as TextView?)?.let {
                            it.setTextColor(context.resources.getColor(R.color.errColor))
                            it.text = context.getString(R.string.tv_m_err_type1)
                        }

                        (holder.getView(R.id.btn_check) as TextView?)?.let {
                            it.setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                            it.setTextColor(context.resources.getColor(R.color.errColor))
                            it.text = context.getString(R.string.tv_m_err_btn1)
                        }
                    }
                    1-> {
                        (holder.getView(R.id.type) as TextView?)?.let {
                            it.setTextColor(context.resources.getColor(R.color.typeMc))
                            it.text = context.getString(R.string.tv_m_err_type2)
                        }

                        (holder.getView(R.id.btn_check) as TextView?)?.let {
                            it.setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                            it.setTextColor(context.resources.getColor(R.color.typeMc))
                            it.text = context.getString(R.string.tv_m_err_btn1)
                        }
                    }
                    2->{
                        (holder.getView(R.id.type) as TextView?)?.let {
                            it.setTextColor(context.resources.getColor(R.color.errColor))
                            it.text = context.getString(R.string.tv_m_err_type4)
                        }

                        (holder.getView(R.id.btn_check) as TextView?)?.let {
                            it.setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                            it.setTextColor(context.resources.getColor(R.color.errColor))
                            it.text = context.getString(R.string.tv_m_err_btn3)
                        }
                    }
                    3->{
                        (holder.getView(R.id.type) as TextView?)?.let {
                            it.setTextColor(context.resources.getColor(R.color.appColor))
                            it.text = context.getString(R.string.tv_m_err_type3)
                        }

                        (holder.getView(R.id.btn_check) as TextView?)?.let {
                            it.setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                            it.setTextColor(context.resources.getColor(R.color.white))
                            it.text = context.getString(R.string.tv_m_check_type2)
                        }
                    }
                    else->{
                        (holder.getView(R.id.type) as TextView?)?.let {
                            it.setTextColor(context.resources.getColor(R.color.errColor))
                            it.text = context.getString(R.string.tv_m_err_type1)
                        }

                        (holder.getView(R.id.btn_check) as TextView?)?.let {
                            it.setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                            it.setTextColor(context.resources.getColor(R.color.errColor))
                            it.text = context.getString(R.string.tv_m_err_btn1)
                        }
                    }
                }

            }
        }

    }



    override fun onCreateLayoutHelper(): LayoutHelper {
        // With four columns, the trailing item takes the next grid cell after the last entry; for
        // example, 5 entries put it in the second column of the second row.
        return GridLayoutHelper(4)
    }

}
