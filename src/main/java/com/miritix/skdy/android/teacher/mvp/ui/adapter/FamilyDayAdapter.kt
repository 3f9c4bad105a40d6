/*
 * Puts a list of FamilyDayModel activities into a vlayout DelegateAdapter section, one
 * item_family_day row per entry, stacked in a single column. Each bind fills the name, the
 * applicant count and the date from format strings. It then picks a status label and color from
 * type, a badge from pay, and a cover image loaded with Glide. Tapping a row passes its position,
 * type and entry to listener, which must be set first.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayModel
import com.bumptech.glide.Glide
import java.util.Date

class FamilyDayAdapter(
    private val list: List<FamilyDayModel>,
    private val context: Context
) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Stays null until a caller assigns it, either directly or through setOnListener; until then,
     * row taps do nothing.
     */
    var listener: ((position: Int, type: Int, bean: FamilyDayModel) -> Unit)? = null

    fun setOnListener(listener: ((position: Int, type: Int, bean: FamilyDayModel) -> Unit)) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val b = list[position]
        holder.setText(R.id.name, b.activityName)
        // A null or empty applyed is shown as 0; any other value goes to format unchanged, so the
        // stv_family_num placeholder has to accept its type.
        val numTxt = context.resources.getString(R.string.stv_family_num)
            .format(if (b.applyed.isNullOrEmpty()) 0 else b.applyed)
        holder.setText(R.id.num,numTxt)
        val dateTxt = context.resources.getString(R.string.stv_family_date).format(b.date)
        holder.setText(R.id.date,dateTxt)
        val t = holder.getView<View>(R.id.type) as? TextView
        t?.run {
            // Type 0 shows a deadline text, type 1 shows the tv_family_day_starting label in its
            // own color, and every other value, including negatives, shows tv_family_day_end.
            when( b.type){
                0 ->{
                    setTextColor(this@FamilyDayAdapter.context.resources.getColor(R.color.color444444))
                    // A null endTime becomes an empty string before parseTime6. parseTime8 then
                    // gets the current Date and that parsed value, and its result fills the
                    // deadline placeholder.
                    val txt = this@FamilyDayAdapter.context.resources.getString(R.string.stv_family_day_deadline)
                        .format(TimeUtils.parseTime8(
                            Date(), TimeUtils.parseTime6(b.endTime ?: "")
                        ))
                    text = txt
                }
                1 ->{
                    setTextColor(this@FamilyDayAdapter.context.resources.getColor(R.color.color3f7fbb))
                    text = this@FamilyDayAdapter.context.resources.getString(R.string.tv_family_day_starting)
                }
                else ->{
                    setTextColor(this@FamilyDayAdapter.context.resources.getColor(R.color.color444444))
                    text = this@FamilyDayAdapter.context.resources.getString(R.string.tv_family_day_end)
                }
            }
        }
        val c = holder.getView<View>(R.id.charge) as? TextView
        c?.run {
            // Only a pay of exactly 0 gets the free badge; any other value gets the charge badge,
            // and so does null if the field is nullable.
            if (b.pay == 0){
                setBackgroundResource(R.drawable.item_exercise_desc_bg_3f7fbb)
                text = this@FamilyDayAdapter.context.resources.getString(R.string.tv_free_charge)
            }else{
                setBackgroundResource(R.drawable.item_exercise_desc_bg_red)
                text = this@FamilyDayAdapter.context.resources.getString(R.string.tv_charge)
            }
        }
        val img = holder.getView<View>(R.id.imgYLC) as YLCircleImageView?
        img?.run {
            // If the holder has no imgYLC view, the cast gives null and no image load is started.
            loadImgUrlWithManager(Glide.with(this@FamilyDayAdapter.context), b.topic, ImgOption.userOption)
        }
        // Each bind sets a new click lambda that holds this bind's position and entry, replacing
        // the one left by the row's previous use.
        holder.itemView.setOnClickListener {
            listener?.invoke(position,b.type,b)
        }
    }

    /**
     * Tells the DelegateAdapter to lay this section out as one vertical column.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * The teacher parameter is the parent ViewGroup. Inflating with attachToRoot false leaves
     * attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(teacher.context).inflate(R.layout.item_family_day, teacher, false)
        )
    }
}
