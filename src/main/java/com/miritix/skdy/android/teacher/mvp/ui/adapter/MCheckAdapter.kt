/*
 * Shows morning-check cards as a four-column grid section inside a vlayout DelegateAdapter, with
 * one extra cell after the cards. Positions below the list size are type 1 cards. The final
 * position is type 2, which inflates public_item_button and hides its rl_button. Each card shows
 * the sex icon, avatar, name, a status label and a check button. mcStatus sets the label's text
 * and colour and the button's background, text colour and text. A tap on the button passes that
 * card's MCInfo to the callback set through setOnListener.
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
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.bumptech.glide.Glide

/**
 * 早晨晨检
 */
class MCheckAdapter(list: List<MCInfo>, context: Context, type: Int = 1) : DelegateAdapter.Adapter<BaseHolder>()  {
    /**
     * Assigned in the init block, not where it is declared.
     */
    private val list: List<MCInfo>
    /**
     * Read only when the button is tapped. If it is null, taps do nothing.
     */
    var listener: ((MCInfo) -> Unit)? = null
    fun setOnListener(listener: (MCInfo) -> Unit) {
        this.listener = listener
    }

    private val context: Context
    private var type = 1
    override fun getItemCount(): Int {
        // Adds one position for the trailing cell, so an empty list still reports one item.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with 3 records, positions 0 to 2 are type 1 and position 3 is type 2.
        return if (position < list.size) 1 else 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_morning_check, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val itemViewType = getItemViewType(position)

        when (itemViewType) {
            1 -> {
                // Only reached for positions below list.size, so the index is in range.
                val data = list[position]
                holder.setImageResource(
                    R.id.sex,
                    if (data.sex == 1) R.mipmap.gender_man else R.mipmap.gender_women
                )

                // Loads the avatar from headPath with the user image option. A layout without the
                // img view skips this step.
                var img = holder.getView(R.id.img) as ImageView?
                img?.run {
                    //加载用户头像
                    loadImgUrlWithManager(Glide.with(context), data.headPath, ImgOption.userOption)
                }
                // A null name shows "--".
                holder.setText(R.id.name, if (data.name == null) "--" else data.name)

                //根据状态显示
                var tvBtn = holder.getView(R.id.btn_check) as TextView?
                tvBtn?.run {
                    // The button's click handler is set on every bind, so it always points to the
                    // current record.
                    setOnClickListener { listener?.invoke(data) }
                }
                // Status 0 and any unmatched value share the grey label colour and the white
                // button. They differ only in label text: type1 for 0 and type2 otherwise. Status
                // 1 uses appColor, status 2 uses typeMc and status 3 uses errColor with the error
                // background. "1".toInt() and similar expressions are plain integer constants.
                when (data.mcStatus) {
                    0 -> {
                        var tv = holder.getView(R.id.type) as TextView?
                        tv?.run {
                            setTextColor(context.resources.getColor(R.color.colorbbbbbb))
                            text = context.getString(R.string.tv_m_type1)
                        }
                        tvBtn?.run {
                            setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                            setTextColor(context.resources.getColor(R.color.color222222))
                            text = context.getString(R.string.tv_m_check_type1)
                        }
                    }
                    "1".toInt() -> {
                        var tv = holder.getView(R.id.type) as TextView?
                        tv?.run {
                            setTextColor(context.resources.getColor(R.color.appColor))
                            text = context.getString(R.string.tv_m_type3)
                        }
                        tvBtn?.run {
                            setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                            setTextColor(context.resources.getColor(R.color.white))
                            text = context.getString(R.string.tv_m_check_type2)
                        }
                    }
                    "2".toInt() -> {
                        var tv = holder.getView(R.id.type) as TextView?
                        tv?.run {
                            setTextColor(context.resources.getColor(R.color.typeMc))
                            text = context.getString(R.string.tv_m_type4)
                        }
                        tvBtn?.run {
                            setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                            setTextColor(context.resources.getColor(R.color.white))
                            text = context.getString(R.string.tv_m_check_type4)
                        }
                    }

                    "3".toInt() -> {
                        var tv = holder.getView(R.id.type) as TextView?
                        tv?.run {
                            setTextColor(context.resources.getColor(R.color.errColor))
                            text = context.getString(R.string.tv_m_type5)
                        }
                        tvBtn?.run {
                            setBackgroundResource(R.drawable.err_bg_shadow_20dp)
                            setTextColor(context.resources.getColor(R.color.white))
                            text = context.getString(R.string.tv_m_check_type3)
                        }
                    }
                    else -> {
                        var tv = holder.getView(R.id.type) as TextView?
                        tv?.run {
                            setTextColor(context.resources.getColor(R.color.colorbbbbbb))
                            text = context.getString(R.string.tv_m_type2)
                        }
                        tvBtn?.run {
                            setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                            setTextColor(context.resources.getColor(R.color.color222222))
                            text = context.getString(R.string.tv_m_check_type1)
                        }
                    }

                }

            }
            else -> {
                // The trailing cell keeps its grid slot, but its rl_button is hidden.
                holder.setVisible(R.id.rl_button,false)
            }
        }

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four columns. For example, 5 records put the trailing cell in the second row, second
        // column.
        return GridLayoutHelper(4)
    }

    /**
     * Runs after the property initializers, so the default type of 1 is replaced by the
     * constructor argument. It also gives list and context their only values.
     */
    init {
        this.context = context
        this.list = list
        this.type = type
    }
}
