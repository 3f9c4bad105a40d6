/*
 * Renders one MCInfo record as four fixed rows inside a vlayout DelegateAdapter. Row 0 shows
 * height, weight, temperature and four text results, plus an optional remarks and file section.
 * Row 1 shows six true/false checks, row 2 shows four photos, and row 3 hides rl_button.
 * getItemViewType returns the position itself, so onCreateViewHolder, onBindViewHolder and
 * getItemCount must all agree on the same 0–3 indices. Each displayed value goes through
 * changeImg, which turns an int model into an icon, a text color and a text. Photo taps in row 2
 * are sent out through listener, while a tap on the first file in row 0 opens the preview route
 * and posts an ImgCheckListEvent itself.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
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

/**
 * data may be null; every read goes through ?. so a null record binds without crashing: sections
 * are hidden and most values fall to the "not checked" text.
 */
class MCheckErrSonAdapter(private val data: MCInfo?, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Places the adapter's items in a four-column vlayout grid.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(4)
    }

    /**
     * viewType equals the position (see getItemViewType), so 0, 1 and 2 each get their own layout
     * and any other type falls back to public_item_button; with getItemCount fixed at 4, only type
     * 3 reaches that branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val itemView = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son1, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son2, parent, false)
            2 -> LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son3, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
        }
        return BaseHolder(itemView)
    }

    /**
     * Using the position as the view type keeps holders from being recycled between rows, which
     * matters because each row binds different view ids.
     */
    override fun getItemViewType(position: Int): Int = position

    /**
     * A fixed count: the rows do not depend on how many values data holds, and adding a row needs
     * a new case in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return 4
    }

    /**
     * Receives the URL of a tapped photo in row 2; if it is still null when a photo is tapped, the
     * tap does nothing.
     */
    var listener: ((String) -> Unit)? = null

    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                val v1 = holder.getView<TextView>(R.id.value1)
                val v2 = holder.getView<TextView>(R.id.value2)
                val v3 = holder.getView<TextView>(R.id.value3)
                val v4 = holder.getView<TextView>(R.id.value4)
                val v5 = holder.getView<TextView>(R.id.value5)
                val v6 = holder.getView<TextView>(R.id.value6)
                val v7 = holder.getView<TextView>(R.id.value7)

                // Once data?.mcb?.status equals 2 or 3, data is known to be non-null, which is why
                // the lines below can read data.statusRemark and data.status without ?.
                if (data?.mcb?.status == 2 || data?.mcb?.status == 3) {
                    // With no statusRemark the text is ycContent, else content, else "". Otherwise
                    // both parts are joined: statusRemark "A" and ycContent "B" give "驳回说明:A", a
                    // blank line, then "复查说明:B".
                    holder.setText(R.id.remarks, if (data.statusRemark.isNullOrEmpty()) data.mcb?.ycContent
                        ?: data.mcb?.content ?: "" else "驳回说明:${data.statusRemark}\n\n复查说明:${data.mcb?.ycContent
                        ?: data.mcb?.content ?: ""}")
                    holder.setVisible(R.id.cy, true)

                    // This checks data.status, a different field from the mcb.status tested above;
                    // both must match for cy1 to show.
                    if (data.status == 1 || data.status == 2 || data.status == 3) {
                        holder.setVisible(R.id.cy1, true)
                        holder.setText(R.id.remark2, data.backSchoolRemark ?: "")
                        // Shows the file count, using 0 when files is null.
                        holder.setText(R.id.imgSize, (data.files?.size ?: 0).toString())

                        val img1 = holder.getView<ImageView>(R.id.img1)
                        img1?.apply {
                            // Only the first file is loaded into img1; an empty or null list shows
                            // the tips_img_err image instead.
                            if ((data.files?.size ?: 0) > 0) {
                                loadImgUrlWithManager(Glide.with(this@MCheckErrSonAdapter.context), data.files?.get(0), ImgOption.userOption)
                                setOnClickListener {
                                    // The tap is ignored when the first file entry is null or
                                    // empty. Otherwise it starts the preview route and posts the
                                    // whole file list with start index 0.
                                    if (!data.files?.get(0).isNullOrEmpty()) {
                                        Utils.start("/app/ImgPreviewListActivity").navigation(this@MCheckErrSonAdapter.context)
                                        BusUtils.postSticky(ImgCheckListEvent(0, data.files ?: ArrayList()))
                                    }
                                }
                            } else {
                                setImageResource(R.mipmap.tips_img_err)
                            }
                        }
                    } else {
                        holder.setVisible(R.id.cy1, false)
                    }
                } else {
                    holder.setVisible(R.id.cy, false)
                }

                // Height is shown as "<value>cm" with the normal style whenever it is non-empty,
                // e.g. "170" becomes "170cm"; an empty value gives model -1 and the "not checked"
                // text.
                changeImg(v1, when {
                    !data?.mcb?.height.isNullOrEmpty() -> 1
                    else -> -1
                }, "${data?.mcb?.height ?: "--"}cm")

                changeImg(v2, when {
                    !data?.mcb?.weight.isNullOrEmpty() -> 1
                    else -> -1
                }, "${data?.mcb?.weight ?: "--"}kg")

                // Temperature counts as present if either ycBodyTemp or bodyTemp is non-empty, and
                // ycBodyTemp wins for the text: ycBodyTemp "37.2" shows "复查·37.2℃", while only
                // bodyTemp "36.5" shows "36.5℃". The model here is only 1 or -1.
                changeImg(v3, when {
                    data?.mcb?.bodyTemp.isNullOrEmpty() && data?.mcb?.ycBodyTemp.isNullOrEmpty() -> -1
                    else -> 1
                }, if (data?.mcb?.ycBodyTemp.isNullOrEmpty()) "${data?.mcb?.bodyTemp
                    ?: "--"}℃" else "复查·${data?.mcb?.ycBodyTemp ?: "--"}℃", if (data?.mcb?.ycBodyTemp.isNullOrEmpty()) "异常" else "复查·异常")

                // The four text results (eye, hearing, colorA, colorB) are shown as given when
                // non-empty, with no unit added.
                changeImg(v4, when {
                    !data?.mcb?.eye.isNullOrEmpty() -> 1
                    else -> -1
                }, data?.mcb?.eye ?: "")

                changeImg(v5, when {
                    !data?.mcb?.hearing.isNullOrEmpty() -> 1
                    else -> -1
                }, data?.mcb?.hearing ?: "")

                changeImg(v6, when {
                    !data?.mcb?.colorA.isNullOrEmpty() -> 1
                    else -> -1
                }, data?.mcb?.colorA ?: "")

                changeImg(v7, when {
                    !data?.mcb?.colorB.isNullOrEmpty() -> 1
                    else -> -1
                }, data?.mcb?.colorB ?: "")
            }
            // Each of the six checks follows one rule: the yc-prefixed field is used if non-empty,
            // otherwise the base field; the string "true" maps to model 0 and any other non-empty
            // string to model 1, and both empty give -1. Example: ycBodyTempCheck empty and
            // bodyTempCheck "true" give model 0 and the text "异常".
            1 -> {
                val v1 = holder.getView<TextView>(R.id.value1)
                changeImg(v1, when {
                    !data?.mcb?.ycBodyTempCheck.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.ycBodyTempCheck == "true" -> 0
                            else -> 1
                        }
                    }
                    !data?.mcb?.bodyTempCheck.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.bodyTempCheck == "true" -> 0
                            else -> 1
                        }
                    }
                    else -> -1
                }, if (data?.mcb?.ycBodyTempCheck.isNullOrEmpty()) "正常" else "复查·正常", if (data?.mcb?.ycBodyTempCheck.isNullOrEmpty()) "异常" else "复查·异常")

                val v2 = holder.getView<TextView>(R.id.value2)
                changeImg(v2, when {
                    !data?.mcb?.ycHandInsp.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.ycHandInsp == "true" -> 0
                            else -> 1
                        }
                    }
                    !data?.mcb?.handInsp.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.handInsp == "true" -> 0
                            else -> 1
                        }
                    }
                    else -> -1
                }, if (data?.mcb?.ycHandInsp.isNullOrEmpty()) "正常" else "复查·正常", if (data?.mcb?.ycHandInsp.isNullOrEmpty()) "异常" else "复查·异常")

                val v3 = holder.getView<TextView>(R.id.value3)
                changeImg(v3, when {
                    !data?.mcb?.ycNail.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.ycNail == "true" -> 0
                            else -> 1
                        }
                    }
                    !data?.mcb?.nail.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.nail == "true" -> 0
                            else -> 1
                        }
                    }
                    else -> -1
                }, if (data?.mcb?.ycNail.isNullOrEmpty()) "正常" else "复查·正常", if (data?.mcb?.ycNail.isNullOrEmpty()) "异常" else "复查·异常")

                val v4 = holder.getView<TextView>(R.id.value4)
                changeImg(v4, when {
                    !data?.mcb?.ycCough.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.ycCough == "true" -> 0
                            else -> 1
                        }
                    }
                    !data?.mcb?.cough.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.cough == "true" -> 0
                            else -> 1
                        }
                    }
                    else -> -1
                }, if (data?.mcb?.ycCough.isNullOrEmpty()) "正常" else "复查·正常", if (data?.mcb?.ycCough.isNullOrEmpty()) "异常" else "复查·异常")

                val v5 = holder.getView<TextView>(R.id.value5)
                changeImg(v5, when {
                    !data?.mcb?.ycHerpes.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.ycHerpes == "true" -> 0
                            else -> 1
                        }
                    }
                    !data?.mcb?.herpes.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.herpes == "true" -> 0
                            else -> 1
                        }
                    }
                    else -> -1
                }, if (data?.mcb?.ycHerpes.isNullOrEmpty()) "正常" else "复查·正常", if (data?.mcb?.ycHerpes.isNullOrEmpty()) "异常" else "复查·异常")

                val v6 = holder.getView<TextView>(R.id.value6)
                changeImg(v6, when {
                    !data?.mcb?.ycOral.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.ycOral == "true" -> 0
                            else -> 1
                        }
                    }
                    !data?.mcb?.oral.isNullOrEmpty() -> {
                        when {
                            data?.mcb?.oral == "true" -> 0
                            else -> 1
                        }
                    }
                    else -> -1
                }, if (data?.mcb?.ycOral.isNullOrEmpty()) "正常" else "复查·正常", if (data?.mcb?.ycOral.isNullOrEmpty()) "异常" else "复查·异常")
            }
            // Each photo slot has a value text, a key label and an image. A missing URL gives
            // model -1 on the value and the color_err color on the key; a present URL shows "已检测"
            // in the normal style.
            2 -> {
                val v1 = holder.getView<TextView>(R.id.value1)
                changeImg(v1, when {
                    !data?.mcb?.faceImg.isNullOrEmpty() -> 1
                    else -> -1
                }, "已检测")
                holder.getView<TextView>(R.id.key1)?.setTextColor(if (data?.mcb?.faceImg.isNullOrEmpty()) ContextCompat.getColor(context, R.color.color_err) else ContextCompat.getColor(context, R.color.color444444))

                val v2 = holder.getView<TextView>(R.id.value2)
                changeImg(v2, when {
                    !data?.mcb?.oralImg.isNullOrEmpty() -> 1
                    else -> -1
                }, "已检测")
                holder.getView<TextView>(R.id.key2)?.setTextColor(if (data?.mcb?.oralImg.isNullOrEmpty()) ContextCompat.getColor(context, R.color.color_err) else ContextCompat.getColor(context, R.color.color444444))

                val v3 = holder.getView<TextView>(R.id.value3)
                changeImg(v3, when {
                    !data?.mcb?.handImgA.isNullOrEmpty() -> 1
                    else -> -1
                }, "已检测")
                holder.getView<TextView>(R.id.key3)?.setTextColor(if (data?.mcb?.handImgA.isNullOrEmpty()) ContextCompat.getColor(context, R.color.color_err) else ContextCompat.getColor(context, R.color.color444444))

                val v4 = holder.getView<TextView>(R.id.value4)
                changeImg(v4, when {
                    !data?.mcb?.handImgB.isNullOrEmpty() -> 1
                    else -> -1
                }, "已检测")
                holder.getView<TextView>(R.id.key4)?.setTextColor(if (data?.mcb?.handImgB.isNullOrEmpty()) ContextCompat.getColor(context, R.color.color_err) else ContextCompat.getColor(context, R.color.color444444))

                // The image is loaded even when the URL is null or empty, but the tap only calls
                // listener when the URL is non-empty.
                holder.getView<ImageView>(R.id.img1)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckErrSonAdapter.context), data?.mcb?.faceImg, ImgOption.imgOption)
                    setOnClickListener {
                        if (!data?.mcb?.faceImg.isNullOrEmpty()) {
                            listener?.invoke(data?.mcb?.faceImg ?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img2)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckErrSonAdapter.context), data?.mcb?.oralImg, ImgOption.imgOption)
                    setOnClickListener {
                        if (!data?.mcb?.oralImg.isNullOrEmpty()) {
                            listener?.invoke(data?.mcb?.oralImg ?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img3)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckErrSonAdapter.context), data?.mcb?.handImgA, ImgOption.imgOption)
                    setOnClickListener {
                        if (!data?.mcb?.handImgA.isNullOrEmpty()) {
                            listener?.invoke(data?.mcb?.handImgA ?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img4)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckErrSonAdapter.context), data?.mcb?.handImgB, ImgOption.imgOption)
                    setOnClickListener {
                        if (!data?.mcb?.handImgB.isNullOrEmpty()) {
                            listener?.invoke(data?.mcb?.handImgB ?: "")
                        }
                    }
                }
            }
            else -> {
                // The fourth row binds nothing; it only hides rl_button in public_item_button.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    // model: 0 shows errValue as abnormal, 1 shows value as normal, anything else shows "not checked"
    private fun changeImg(textView: TextView?, model: Int, value: String = "", errValue: String = context.getText(R.string.tv_mc_err).toString()) {
        // setCompoundDrawables draws a drawable only within the bounds set on it, so each case
        // sets its bounds to the drawable's minimum size before attaching it on the right.
        when (model) {
            0 -> {
                val drawable = context.getDrawable(R.mipmap.app_state_error)?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                textView?.setCompoundDrawables(null, null, drawable, null)
                textView?.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                textView?.text = errValue
            }
            // The normal case is the only one that shows the value argument; its default is "".
            1 -> {
                val drawable = context.getDrawable(R.mipmap.app_state_normal)?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                textView?.setCompoundDrawables(null, null, drawable, null)
                textView?.setTextColor(ContextCompat.getColor(context, R.color.color444444))
                textView?.text = value
            }
            else -> {
                val drawable = context.getDrawable(R.mipmap.app_state_error)?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                textView?.setCompoundDrawables(null, null, drawable, null)
                textView?.setTextColor(ContextCompat.getColor(context, R.color.color444444))
                textView?.text = context.getText(R.string.tv_mc_no_check)
            }
        }
    }
}
