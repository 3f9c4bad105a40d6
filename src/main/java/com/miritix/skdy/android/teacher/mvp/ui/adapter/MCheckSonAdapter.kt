/*
 * Binds one nullable MCSonInfo record into four fixed grid cells of a vlayout DelegateAdapter,
 * with each cell's position also serving as its view type and choosing its layout. Cell 0 shows
 * measured values with units. Cell 1 turns flag strings into abnormal or normal states, using the
 * re-check (yc-prefixed) field whenever it is non-empty. Cell 2 shows four image slots with loaded
 * thumbnails, and cell 3 hides its button. Every status text goes through the changeImg extension,
 * which maps an int code to an icon, colour and text, and tapping a thumbnail that has a non-empty
 * URL passes that URL to the listener set through setOnListener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.MCSonInfo
import com.bumptech.glide.Glide

/**
 * data may be null; every field read then yields null, so each row falls to the not-checked state
 * instead of failing.
 */
class MCheckSonAdapter(private val data: MCSonInfo?, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives an image URL when a cell 2 thumbnail is tapped; while it is null, taps do nothing.
     */
    var listener : ((url : String) -> Unit)? = null

    /**
     * The bound click handlers read this property at tap time, so setting it after binding still
     * takes effect.
     */
    fun setOnListener(listener : ((url : String) -> Unit)){
        this.listener = listener
    }

    /**
     * Lays the four cells out in a single grid row of four columns.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = GridLayoutHelper(4)

    /**
     * viewType equals position (see getItemViewType), so 0 to 2 get their own layouts and position
     * 3 falls to the shared button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder =

            when(viewType){

                0 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son1, parent, false))

                1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son2, parent, false))

                2 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son3, parent, false))

                else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
            }

    /**
     * Re-reads data on every bind and keeps no per-holder state, so rebinding a recycled holder
     * overwrites all texts, colours, icons and click handlers.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        when(getItemViewType(position)){

            // Measured values: the status is -1 when the field is null or empty and 1 otherwise,
            // so this cell never shows the abnormal look.
            0 -> {

                // The "--" fallback only appears when the value is null, which already gives -1,
                // so the not-checked text replaces it; height "120" gives "120cm" with the normal
                // icon.
                holder.getView<TextView>(R.id.value1)
                        .changeImg(if (this.data?.height.isNullOrEmpty()) -1 else 1 , "${this.data?.height?: "--"}cm")
                holder.getView<TextView>(R.id.value2)
                        .changeImg(if (this.data?.weight.isNullOrEmpty()) -1 else 1 , "${this.data?.weight?: "--"}kg")
                // Counts as checked if either the first or the re-check temperature exists, and a
                // non-empty ycBodyTemp decides the text, e.g. bodyTemp "36.5" with ycBodyTemp
                // "37.0" shows "复查·37.0℃".
                holder.getView<TextView>(R.id.value3)
                        .changeImg(
                                if (this.data?.bodyTemp.isNullOrEmpty() && this.data?.ycBodyTemp.isNullOrEmpty()) -1 else 1,
                                if (this.data?.ycBodyTemp.isNullOrEmpty()) "${this.data?.bodyTemp?: "--"}℃" else "复查·${this.data?.ycBodyTemp?: "--"}℃",
                                if (this.data?.ycBodyTemp.isNullOrEmpty()) "异常" else "复查·异常")
                // Eye, hearing and colour fields are shown as their own text with no unit added.
                holder.getView<TextView>(R.id.value4)
                        .changeImg(if (this.data?.eye.isNullOrEmpty()) -1 else 1 , this.data?.eye?: "")
                holder.getView<TextView>(R.id.value5)
                        .changeImg(if (this.data?.hearing.isNullOrEmpty()) -1 else 1 , this.data?.hearing?: "")
                holder.getView<TextView>(R.id.value6)
                        .changeImg(if (this.data?.colorA.isNullOrEmpty()) -1 else 1 , this.data?.colorA?: "")
                holder.getView<TextView>(R.id.value7)
                        .changeImg(if (this.data?.colorB.isNullOrEmpty()) -1 else 1 , this.data?.colorB?: "")

            }

            // Flag rows: each uses the re-check value if it is non-empty, otherwise the first
            // value, otherwise -1 (not checked).
            1-> {

                // The label arguments get the "复查·" prefix only when the re-check field is filled,
                // matching the field that decided the status.
                holder.getView<TextView>(R.id.value1)
                        .changeImg(
                                if (data?.ycBodyTempCheck.isNullOrEmpty()) {
                                    // Only the exact string "true" gives 0, which changeImg draws
                                    // as abnormal with the errValue text; any other non-empty
                                    // value gives 1, e.g. handInsp "false" with an empty
                                    // ycHandInsp shows "正常".
                                    if (data?.bodyTempCheck.isNullOrEmpty()) -1 else (if (data?.bodyTempCheck == "true") 0 else 1)
                                } else {
                                    if (data?.ycBodyTempCheck == "true") 0 else 1
                                },
                                if (data?.ycBodyTempCheck.isNullOrEmpty()) "正常" else "复查·正常",
                                if (data?.ycBodyTempCheck.isNullOrEmpty()) "异常" else "复查·异常")

                holder.getView<TextView>(R.id.value2)
                        .changeImg(
                                if (data?.ycHandInsp.isNullOrEmpty()) {
                                    if (data?.handInsp.isNullOrEmpty()) -1 else (if (data?.handInsp == "true") 0 else 1)
                                } else {
                                    if (data?.ycHandInsp == "true") 0 else 1
                                },
                                if (data?.ycHandInsp.isNullOrEmpty()) "正常" else "复查·正常",
                                if (data?.ycHandInsp.isNullOrEmpty()) "异常" else "复查·异常")

                holder.getView<TextView>(R.id.value3)
                        .changeImg(
                                if (data?.ycNail.isNullOrEmpty()) {
                                    if (data?.nail.isNullOrEmpty()) -1 else (if (data?.nail == "true") 0 else 1)
                                } else {
                                    if (data?.ycNail == "true") 0 else 1
                                },
                                if (data?.ycNail.isNullOrEmpty()) "正常" else "复查·正常",
                                if (data?.ycNail.isNullOrEmpty()) "异常" else "复查·异常")

                holder.getView<TextView>(R.id.value4)
                        .changeImg(
                                if (data?.ycCough.isNullOrEmpty()) {
                                    if (data?.cough.isNullOrEmpty()) -1 else (if (data?.cough == "true") 0 else 1)
                                } else {
                                    if (data?.ycCough == "true") 0 else 1
                                },
                                if (data?.ycCough.isNullOrEmpty()) "正常" else "复查·正常",
                                if (data?.ycCough.isNullOrEmpty()) "异常" else "复查·异常")

                holder.getView<TextView>(R.id.value5)
                        .changeImg(
                                if (data?.ycHerpes.isNullOrEmpty()) {
                                    if (data?.herpes.isNullOrEmpty()) -1 else (if (data?.herpes == "true") 0 else 1)
                                } else {
                                    if (data?.ycHerpes == "true") 0 else 1
                                },
                                if (data?.ycHerpes.isNullOrEmpty()) "正常" else "复查·正常",
                                if (data?.ycHerpes.isNullOrEmpty()) "异常" else "复查·异常")

                holder.getView<TextView>(R.id.value6)
                        .changeImg(
                                if (data?.ycOral.isNullOrEmpty()) {
                                    if (data?.oral.isNullOrEmpty()) -1 else (if (data?.oral == "true") 0 else 1)
                                } else {
                                    if (data?.ycOral == "true") 0 else 1
                                },
                                if (data?.ycOral.isNullOrEmpty()) "正常" else "复查·正常",
                                if (data?.ycOral.isNullOrEmpty()) "异常" else "复查·异常")


            }

            // Image checks: the status is -1 without a URL and 1 with one, and each key label is
            // set to the error colour or back to the neutral one, so a recycled holder never keeps
            // a stale colour.
            2-> {

                holder.getView<TextView>(R.id.value1).changeImg(if (this.data?.faceImg.isNullOrEmpty()) -1 else 1 , "已检测")
                if (this.data?.faceImg.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.key1)?.setTextColor(getColor(context, R.color.color_err))
                }else{
                    holder.getView<TextView>(R.id.key1)?.setTextColor(getColor(context, R.color.color444444))
                }

                holder.getView<TextView>(R.id.value2)
                        .changeImg(if (this.data?.oralImg.isNullOrEmpty()) -1 else 1 , "已检测")
                // Inside apply, this is the TextView, so the adapter's data has to be reached
                // through the labelled this@MCheckSonAdapter.
                holder.getView<TextView>(R.id.key2).apply {
                    if (this@MCheckSonAdapter.data?.oralImg.isNullOrEmpty()) {
                        this?.setTextColor(getColor(context, R.color.color_err))
                    }else{
                        this?.setTextColor(getColor(context, R.color.color444444))
                    }
                }

                holder.getView<TextView>(R.id.value3).changeImg(if (this.data?.handImgA.isNullOrEmpty()) -1 else 1 , "已检测")
                holder.getView<TextView>(R.id.key3).apply {
                    if (this@MCheckSonAdapter.data?.handImgA.isNullOrEmpty()) {
                        this?.setTextColor(getColor(context, R.color.color_err))
                    }else{
                        this?.setTextColor(getColor(context, R.color.color444444))
                    }
                }

                holder.getView<TextView>(R.id.value4).changeImg(if (this.data?.handImgB.isNullOrEmpty()) -1 else 1 , "已检测")
                holder.getView<TextView>(R.id.key4).apply {
                    if (this@MCheckSonAdapter.data?.handImgB.isNullOrEmpty()) {
                        this?.setTextColor(getColor(context, R.color.color_err))
                    }else{
                        this?.setTextColor(getColor(context, R.color.color444444))
                    }
                }

                // Passes the URL to the shared Glide loading helper with the adapter's context
                // even when it is null or empty; what the slot then shows depends on
                // loadImgUrlWithManager and ImgOption.
                holder.getView<ImageView>(R.id.img1)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context),
                            this@MCheckSonAdapter.data?.faceImg, ImgOption.getImgOption())
                    // The handler reads data again at tap time and skips empty URLs, so the
                    // listener only receives a non-empty string.
                    setOnClickListener {
                        if (!this@MCheckSonAdapter.data?.faceImg.isNullOrEmpty()){
                            listener?.invoke(this@MCheckSonAdapter.data?.faceImg?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img2)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context),
                            this@MCheckSonAdapter.data?.oralImg, ImgOption.getImgOption())
                    setOnClickListener {
                        if (!this@MCheckSonAdapter.data?.oralImg.isNullOrEmpty()){
                            listener?.invoke(this@MCheckSonAdapter.data?.oralImg?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img3)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context),
                            this@MCheckSonAdapter.data?.handImgA, ImgOption.getImgOption())
                    setOnClickListener {
                        if (!this@MCheckSonAdapter.data?.handImgA.isNullOrEmpty()){
                            listener?.invoke(this@MCheckSonAdapter.data?.handImgA?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img4)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context),
                            this@MCheckSonAdapter.data?.handImgB, ImgOption.getImgOption())
                    setOnClickListener {
                        if (!this@MCheckSonAdapter.data?.handImgB.isNullOrEmpty()){
                            listener?.invoke(this@MCheckSonAdapter.data?.handImgB?: "")
                        }
                    }
                }
            }

            else -> holder.setVisible(R.id.rl_button, false)

        }

    }

    // type: 1 = normal, 0 = abnormal, anything else = not checked
    private fun TextView?.changeImg(type : Int, value : String = "",
                                    errValue : String = context.getText(R.string.tv_mc_err).toString()){
        // Branch order matters: the range test comes first, so -1 or any code outside 0..1 gets
        // the not-checked look, 0 gets the error look, and only 1 reaches else.
        when(type){

            !in 0..1 -> {
                val drawable = context.getDrawable(R.mipmap.app_state_error)
                // setCompoundDrawables draws nothing without bounds, so they are first set to the
                // drawable's minimum size; the icon goes in the right-hand slot.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                this?.setCompoundDrawables(null, null, drawable, null)
                // Not-checked reuses the error icon but keeps the neutral text colour, and it
                // ignores both value and errValue.
                this?.setTextColor(getColor(context, R.color.color444444))
                this?.text = context.getText(R.string.tv_mc_no_check)
            }
            // errValue defaults to the tv_mc_err string, read at each call; cells 0 and 1 may pass
            // their own "异常" labels instead.
            0 -> {
                val drawable = context.getDrawable(R.mipmap.app_state_error)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                this?.setCompoundDrawables(null, null, drawable, null)
                this?.setTextColor(getColor(context, R.color.color_err))
                this?.text = errValue
            }
            else -> {
                // The normal look shows the caller's value, which defaults to an empty string.
                val drawable = context.getDrawable(R.mipmap.app_state_normal)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                this?.setCompoundDrawables(null, null, drawable, null)
                this?.setTextColor(getColor(context, R.color.color444444))
                this?.text = value
            }

        }

    }

    /**
     * Always four cells, even when data is null.
     */
    override fun getItemCount(): Int = 4

    /**
     * Position is the view type, so reordering cells means changing both this mapping and the when
     * branches in create and bind.
     */
    override fun getItemViewType(position: Int): Int = position
}
