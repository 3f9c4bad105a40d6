/*
 * Shows the details of one leave request (LeaveSonModel) as a short run of rows inside a vlayout
 * DelegateAdapter. The status field sets the row count: 3 when status is 2, with a leading back
 * reason row, and 2 otherwise. getItemViewType returns the position itself, so onCreateViewHolder
 * picks each layout by position and onBindViewHolder fills the matching views by the same
 * position. The type field separates private leave (0) from sick leave (any other value), and sick
 * leave also fills in temperature and symptom text.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.bumptech.glide.Glide

class LeaveDescAdapter(private val data : LeaveSonModel,private var context : Context): DelegateAdapter.Adapter<BaseHolder>(){

    var listener: ((type :Int, index: Int) -> Unit)? = null

    fun setOnListener(listener: (type :Int, index: Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // Example: status 2 gives 3 rows (back reason, details, other info), while status 0 or 1
        // gives 2 rows (details, other info).
        return when(data.status){
            2->{
                3
            }
            else->{
                2
            }
        }

    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when(data.status){
            2->{
                when(position){
                    0->{
                        // Position 0 shows the back reason only under status 2, and shows an empty
                        // string when the reason is null.
                        holder.setText(R.id.desc,data.backReason?:"")
                        //退回原因是描述
                    }
                    1->{
                        holder.setText(R.id.tv_name, data.name)
                        holder.setText(R.id.tv_start_date, data.leaveStartTime)
                        holder.setText(R.id.tv_end_date, data.leaveEndTime)
                        // Type 0 sets only the leave type label. Any other type is treated as sick
                        // leave and also shows the temperature, so 36.5 becomes "36.5℃" and a null
                        // leaveInfo or temperature becomes "--℃".
                        when(data.type){
                            0->{ //因私
                                holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_leave_of_absence))//请假类型
                            }else ->{//因病
                            holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_sick_leave))//请假类型
                            holder.setText(R.id.tv_temperature, "${data.leaveInfo?.temperature?:"--"}℃")//体温
                        }
                        }

                    }
                    2->{
                        holder.setText(R.id.tv_remarks, data.leave) //备注
                        when(data.type){
                            0->{ //因私
                            }else ->{//因病
                            // Only non-zero types write the symptom text; under type 0 the layout
                            // keeps whatever tv_symptom_other already holds.
                            holder.setText(R.id.tv_symptom_other, data.leaveInfo?.sickInfo_2)
                        }
                        }
                        // A null sick remark shows the placeholder "无".
                        holder.setText(R.id.tv_sick_file, data.sickRemark ?:"无")
                        //病历图片
                        (holder.getView(R.id.v_take_picture_back) as ImageView?)?.let {
                            // Loads the first sick file image, or passes an empty string to the
                            // loader when the list is null or empty.
                            it.loadImgUrlWithManager(Glide.with(context),if(!data.sickFiles.isNullOrEmpty() && data.sickFiles.size > 0) data.sickFiles[0] else "", ImgOption.userOption)
                            // The click is attached only when a file exists, and it opens the
                            // "/app/ImgPreviewActivity" route with the first file path under the
                            // "path" key.
                            if (!data.sickFiles.isNullOrEmpty() && data.sickFiles.size > 0){
                                it.setOnClickListener {
                                    Utils.start("/app/ImgPreviewActivity").withString("path", data.sickFiles[0]).navigation(context)
                                }
                            }

                        }
                    }
                }
            }
            else->{
                // Without status 2 there is no back reason row, so the details move to position 0
                // and every later position binds the remarks and files row.
                when(position){
                    0-> {
                        holder.setText(R.id.tv_name, data.name)
                        holder.setText(R.id.tv_start_date, data.leaveStartTime)
                        holder.setText(R.id.tv_end_date, data.leaveEndTime)
                        when(data.type){
                            0->{ //因私
                                holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_leave_of_absence))//请假类型
                            }else ->{//因病
                                holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_sick_leave))//请假类型
                                holder.setText(R.id.tv_temperature, "${data.leaveInfo?.temperature?:"--"}℃")//体温
                            }
                        }
                    }
                    else->{
                        holder.setText(R.id.tv_remarks, data.leave) //备注
                        when(data.type){
                                            0->{ //因私
                                            }else ->{//因病
                                            holder.setText(R.id.tv_symptom_other, data.leaveInfo?.sickInfo_2)
                                        }
                        }
                        holder.setText(R.id.tv_sick_file, data.sickRemark ?:"无")
                        //病历图片
                        (holder.getView(R.id.v_take_picture_back) as ImageView?)?.let {
                            it.loadImgUrlWithManager(Glide.with(context),if(!data.sickFiles.isNullOrEmpty() && data.sickFiles.size > 0) data.sickFiles[0] else "", ImgOption.userOption)
                            if (!data.sickFiles.isNullOrEmpty() && data.sickFiles.size > 0){
                                it.setOnClickListener {
                                    Utils.start("/app/ImgPreviewActivity").withString("path", data.sickFiles[0]).navigation(context)
                                }
                            }

                        }
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // The layout is chosen by viewType, which equals the position. Under status 2 the desc2
        // and desc_other2 layouts are used whatever the type. Otherwise type 0 gets desc1 or
        // desc_other1, and any other type gets desc2 or desc_other2.
        var baseHolder  = when(data.status){
            2->{
                when(viewType){
                    0-> {
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_err, parent, false))
                    }
                    1->{
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc2, parent, false))
                    }
                    else->{
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc_other2, parent, false))
                    }
                }

            }
            else->{
                when(viewType){
                    0->{
                        if (data.type!=0) BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc2, parent, false)) else  BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc1, parent, false))
                    }
                    else->{
                        if (data.type!=0) BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc_other2, parent, false)) else  BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc_other1, parent, false))
                    }
                }

            }
        }

        return baseHolder
    }



    /**
     * Returning the position gives each row its own view type, so onCreateViewHolder can tell the
     * rows apart without reading the position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * A SingleLayoutHelper places these rows as one block within the parent DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

}
