/*
 * Renders one leave record (`MCInfo`) as a fixed block of three cells in a four-column vlayout
 * grid: a summary cell, a detail cell, and a button cell whose button container is hidden. The
 * view type equals the adapter position, so `onCreateViewHolder` picks one layout per position and
 * `onBindViewHolder` fills it from the same nullable `data`. Tapping an image opens a preview
 * screen through `Utils.start` routing; the list preview also gets the file list as a sticky bus
 * event.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ImgCheckListEvent
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.bumptech.glide.Glide

class LeaveErrSonAdapter(private val data: MCInfo?, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(4)
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position as the view type works because `getItemCount` is fixed at 3:
        // positions 0 and 1 get their own layouts, and anything else gets the button layout.
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_leave_desc_err, parent, false)
                BaseHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_leave_desc_other2, parent, false)
                BaseHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_button, parent, false)
                BaseHolder(view)
            }
        }
    }

    var listener: ((String) -> Unit)? = null

    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // The count stays at three even when `data` is null, and the cells then bind null or empty
        // text.
        return 3
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                // With a non-empty `statusRemark`, the text joins both explanations with a blank
                // line, e.g. statusRemark "a" and a null backReason give "驳回说明:a\n\n退回说明:".
                // Otherwise it shows only `backReason`, or an empty string.
                holder.setText(R.id.remarks,
                    if (!data?.statusRemark.isNullOrEmpty())
                        "驳回说明:${data?.statusRemark}\n\n退回说明:${data?.lcp?.backReason ?: ""}"
                    else data?.lcp?.backReason ?: "")
                holder.setVisible(R.id.cy, true)
                // The return-to-school section appears only for statuses 1, 2 and 3, and `data` is
                // smart-cast to non-null inside. Any other status, or null `data`, hides `cy1`.
                if (data?.status == 1 || data?.status == 2 || data?.status == 3) {
                    holder.setVisible(R.id.cy1, true)
                    holder.setText(R.id.remark2, data.backSchoolRemark ?: "")
                    holder.setText(R.id.imgSize, (data.files?.size ?: 0).toString())

                    holder.getView<ImageView>(R.id.img1)?.let {
                        // Only the first file is shown as a thumbnail; a null or empty list shows
                        // the error placeholder instead.
                        if ((data.files?.size ?: 0) > 0) {
                            it.loadImgUrlWithManager(
                                Glide.with(context),
                                data.files?.get(0),
                                ImgOption.userOption
                            )

                            it.setOnClickListener {
                                // The click does nothing when the first path is empty. Otherwise
                                // it starts the list preview and then posts a sticky event
                                // carrying index 0 and the whole file list.
                                if (data.files?.get(0)?.isNotEmpty() == true) {
                                    Utils.start("/app/ImgPreviewListActivity")
                                        .navigation(context)
                                    BusUtils.postSticky(ImgCheckListEvent(0,data.files ?: arrayListOf()))
                                }
                            }
                        } else
                            it.setImageResource(R.mipmap.tips_img_err)
                    }
                } else
                    holder.setVisible(R.id.cy1, false)

                holder.setText(R.id.tv_name, data?.lcp?.name)
                holder.setText(R.id.tv_start_date, data?.lcp?.leaveStartTime)
                holder.setText(R.id.tv_end_date, data?.lcp?.leaveEndTime)
                // Only type 0 is labelled as leave of absence. Any other type, including a null
                // `lcp`, takes the sick-leave branch, which also shows the temperature with "--"
                // when it is missing.
                if (data?.lcp?.type == 0) {
                    holder.setText(
                        R.id.tv_class_name,
                        context.resources.getString(R.string.tv_leave_of_absence)
                    )
                } else {
                    holder.setText(
                        R.id.tv_class_name,
                        context.resources.getString(R.string.tv_sick_leave)
                    )
                    holder.setText(
                        R.id.tv_temperature,
                        "${data?.lcp?.leaveInfo?.temperature ?: "--"}℃"
                    )
                }
            }
            1 -> {
                holder.setText(R.id.tv_remarks, data?.lcp?.leave)

                // A null `lcp` also counts as not 0 here, so the symptom text is set to null in
                // that case.
                if (data?.lcp?.type != 0)
                    holder.setText(R.id.tv_symptom_other, data?.lcp?.leaveInfo?.sickInfo_2)

                holder.setText(R.id.tv_sick_file, data?.lcp?.sickRemark ?: "无")

                holder.getView<ImageView>(R.id.v_take_picture_back)
                    ?.let { imgc ->

                        imgc.loadImgUrlWithManager(
                            Glide.with(context),
                            data?.lcp?.sickFiles?.let {
                                // With no sick files an empty string is still passed, so the
                                // loader runs for every bind.
                                if (it.isNotEmpty()) it[0] else ""
                            } ?: "",
                            ImgOption.userOption
                        )

                        // The click listener is attached only when at least one sick file exists,
                        // and the preview gets the first path as "path".
                        if (data?.lcp?.sickFiles?.isNotEmpty() == true) {
                            imgc.setOnClickListener {
                                Utils.start("/app/ImgPreviewActivity")
                                    .withString("path", data.lcp?.sickFiles?.get(0))
                                    .navigation(context)
                            }
                        }
                    }
            }
            else -> {
                // The last cell inflates the button layout but always hides its container.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

}
