/*
 * Shows one exercise activity as a single-item vlayout section: address, activity name, a
 * formatted start-to-end time and a topic image. The section always has exactly one row, with view
 * type 100. type decides which of two layouts that row inflates. The image height comes from the
 * height argument, reduced by 48dp and then halved when flag is set.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ExercistModel
import com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender.ExerciseFragment
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.utils.dip2px

class ExerciseImgAdapter(
    private val data: ExercistModel,
    private val context: ExerciseFragment,
    private val height: Int,
    private val flag: Boolean = false,
    private val type: Int = 1
) : DelegateAdapter.Adapter<BaseHolder>() {

    private var mParent: ViewGroup? = null

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.name, data.address)
        holder.setText(R.id.desc, data.activityName)
        holder.setText(
            R.id.details,
            String.format(
                context.getString(R.string.stv_recipes_date),
                data.startTime,
                data.endTime
            )
        )
        // The view's params are replaced with new RelativeLayout params, so rules or margins from
        // the inflated layout are not kept. For example, with height 1000px and dip2px(48f)
        // returning 144, flag true gives (1000 - 144) * 0.5 = 428px, and flag false gives 1000px.
        holder.getView<YLCircleImageView?>(R.id.imgYLC)?.apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                when (flag) {
                    true -> ((this@ExerciseImgAdapter.height - dip2px(48f)) * 0.5).toInt()
                    else -> this@ExerciseImgAdapter.height
                }
            )
        }
        holder.getView<YLCircleImageView?>(R.id.imgYLC)?.apply {
            // Glide is bound to the fragment, so image loads follow that fragment's lifecycle.
            loadImgUrlWithManager(Glide.with(this@ExerciseImgAdapter.context), data.topic, ImgOption.userOption)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        mParent = parent
        // type 1, the default, inflates item_exercise_img; any other value inflates
        // item_exercise_img2.
        return when (type == 1) {
            true -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_exercise_img, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_exercise_img2, parent, false)
                )
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The model is a single object, so the section always shows exactly one row.
        return 1
    }

    override fun getItemViewType(position: Int): Int = 100
}
