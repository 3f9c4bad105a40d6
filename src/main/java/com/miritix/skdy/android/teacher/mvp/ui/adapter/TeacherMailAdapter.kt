/*
 * Lays out teacher contact cards four to a row as one vlayout DelegateAdapter section, each
 * showing avatar, name, duty and a phone button. The context that Glide uses while binding is
 * captured in onCreateViewHolder, so creation must come before binding. Pressing the phone button
 * reports the code 1 and the teacher's mobile number through listener.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.bumptech.glide.Glide

class TeacherMailAdapter(private val list: List<UserInfo>) : DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null

    /**
     * The first argument is an action code; this adapter only ever sends 1, paired with the mobile
     * number, which can be null or empty.
     */
    var listener: ((Int,String?) -> Unit)? = null

    fun setOnListener(listener: (Int,String?) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].let {
            holder.getView<ImageView>(R.id.img)?.run {
                this.loadImgUrlWithManager(
                    Glide.with(this@TeacherMailAdapter.context!!),
                    it.headPath,
                     ImgOption.userOption
                )
            }
            holder.setText(R.id.name, it.teacherName)
            // One specific duty name is shown under a different label; every other duty name is
            // shown as it is.
            holder.setText(R.id.jobs, if (it.dutyName == "保健主管") {
                "健康主管"
            } else {
                it.dutyName
            })
            holder.getView<ImageButton>(R.id.btn_mobile)?.run {
                // The background only signals whether a number exists; the click handler below
                // still fires with a null or empty mobile.
                if (it.mobile.isNullOrEmpty()) {
                    setBackgroundResource(R.drawable.btn_bg4)
                } else {
                    setBackgroundResource(R.drawable.btn_bg2)
                }
                setOnClickListener { _ ->
                    listener?.invoke(1,it.mobile)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_teacher, parent, false)
        return BaseHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four columns per row in this section.
        return GridLayoutHelper(4)
    }

}
