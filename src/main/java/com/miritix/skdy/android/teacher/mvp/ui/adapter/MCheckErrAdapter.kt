/*
 * Shows a list of MCInfo records as grid cells, followed by one extra button row, in a vlayout
 * DelegateAdapter with a four-column grid. Each record's cell gets a gender icon, an avatar loaded
 * through Glide, a name, and a label and button whose text, colors and background are chosen by
 * the record's status. Clicking a cell's btn_check passes that record to the listener, which is
 * set through setOnListener or the listener property. The extra row's rl_button is hidden.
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
 * @describe GridLayoutHelper 适配器
 */
class MCheckErrAdapter(
    private val list: MutableList<MCInfo>,
    private val context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * There is one position more than the list holds, for the trailing button row, so an empty
     * list still yields 1. With 3 records there are 4 positions: 0 to 2 for records and 3 for the
     * button row.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    // 1: check item, 2: trailing button row
    override fun getItemViewType(position: Int): Int {
        return if (position < list.size) 1 else 2
    }

    /**
     * Any viewType other than 1 inflates the button layout, so the two values from getItemViewType
     * choose between the two layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder: BaseHolder?
        if (viewType == 1) {
            val root = LayoutInflater.from(parent.context).inflate(
                R.layout.item_morning_check,
                parent,
                false
            )
            holder = BaseHolder(root)
        } else {
            val root = LayoutInflater.from(parent.context).inflate(
                R.layout.public_item_button,
                parent,
                false
            )
            holder = BaseHolder(root)
        }
        return holder
    }

    /**
     * Receives the record whose btn_check was clicked, and while it is null, clicks do nothing.
     * setOnListener and a direct assignment set the same property.
     */
    var listener: ((info: MCInfo) -> Unit)? = null

    fun setOnListener(listener: (info: MCInfo) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            // This branch is only reached for positions below list.size, so the index is in range.
            val info = list[position]

            val sex = info.sex
            // Only sex == 1 gets the man icon; null and any other value get the women icon.
            val img = if (sex == null || sex != 1) R.mipmap.gender_women else R.mipmap.gender_man
            holder.setImageResource(R.id.sex, img)

            holder.getView<ImageView>(R.id.img)?.apply {
                loadImgUrlWithManager(
                    Glide.with(this@MCheckErrAdapter.context),
                    info.headPath,
                    ImgOption.userOption
                )
            }
            // A null name is shown as "--".
            holder.setText(R.id.name, info.name ?: "--")

            holder.getView<TextView>(R.id.btn_check)?.apply {
                // The listener is set on every bind and replaces the click listener of a recycled
                // view, so a click reports the record bound last.
                this.setOnClickListener {
                    this@MCheckErrAdapter.listener?.invoke(info)
                }
            }

            // Each branch sets both the type label and btn_check, so a recycled cell keeps none of
            // its earlier styling. Statuses 0 and 1 share the button text tv_m_err_btn1 and differ
            // in color. Status 2 uses errColor like 0 but with other texts. Only status 3 uses
            // check_bg_shadow_20dp with white text.
            when (info.status) {
                0 -> {
                    holder.getView<TextView>(R.id.type)?.apply {
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.errColor))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_err_type1)
                    }
                    holder.getView<TextView>(R.id.btn_check)?.apply {
                        setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.errColor))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_err_btn1)
                    }
                }
                1 -> {
                    holder.getView<TextView>(R.id.type)?.apply {
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.typeMc))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_err_type2)
                    }
                    holder.getView<TextView>(R.id.btn_check)?.apply {
                        setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.typeMc))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_err_btn1)
                    }
                }
                2 -> {
                    holder.getView<TextView>(R.id.type)?.apply {
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.errColor))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_err_type4)
                    }
                    holder.getView<TextView>(R.id.btn_check)?.apply {
                        setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.errColor))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_err_btn3)
                    }
                }
                3 -> {
                    holder.getView<TextView>(R.id.type)?.apply {
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.appColor))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_err_type3)
                    }
                    holder.getView<TextView>(R.id.btn_check)?.apply {
                        setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.white))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_check_type2)
                    }
                }
                else -> {
                    // Any status outside 0 to 3, including null, falls here.
                    holder.getView<TextView>(R.id.type)?.apply {
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.colorbbbbbb))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_type2)
                    }

                    holder.getView<TextView>(R.id.btn_check)?.apply {
                        setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                        setTextColor(this@MCheckErrAdapter.context.resources.getColor(R.color.color222222))
                        text = this@MCheckErrAdapter.context.getString(R.string.tv_m_check_type1)
                    }
                }
            }
        } else {
            // The extra cell only hides its rl_button view; it still takes a grid position.
            holder.setVisible(R.id.rl_button, false)
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four columns, shared by the record cells and the trailing button cell.
        return GridLayoutHelper(4)
    }

}
