/*
 * Shows one profile row built from a UserInfo that may be null, with name, post names, mobile and
 * class name. When mobile or class name is missing, a placeholder string is shown in the error
 * colour instead. Tapping either of those fields reports to the listener, and the adapter always
 * reports exactly one item, even when data is null.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R

class PersonalAdapter(private val data: UserInfo?) : RecyclerView.Adapter<BaseHolder>() {

    /**
     * Taken from the parent on the first onCreateViewHolder and left unchanged after that.
     */
    var context: Context? = null

    var listener: ((Int, String) -> Unit)? = null
    fun setOnListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {


        holder.setText(R.id.name, data?.name)
        holder.setText(R.id.jobs, data?.postNames)

        // Inside run the TextView is the receiver, so resources and context here belong to the
        // view, not to the adapter's context field. A null data or a null or empty mobile shows
        // tv_null_edit in errColor.
        holder.getView<TextView>(R.id.mobile)?.run {
            if (data?.mobile.isNullOrEmpty()) {
                text = resources.getString(R.string.tv_null_edit)
                setTextColor(ContextCompat.getColor(context, R.color.errColor))
            } else {
                text = data?.mobile
                setTextColor(ContextCompat.getColor(context, R.color.color000))
            }
            // Both this field and the class name field pass the position, which is always 0 here,
            // together with the key face_ai.
            setOnClickListener { listener?.invoke(position, "face_ai") }
        }
        holder.getView<TextView>(R.id.class_name)?.run {
            if (data?.className.isNullOrEmpty()) {
                text = resources.getString(R.string.tv_null_edit)
                setTextColor(ContextCompat.getColor(context, R.color.errColor))
            } else {
                text = data?.className
                setTextColor(ContextCompat.getColor(context, R.color.color000))
            }
            setOnClickListener { listener?.invoke(position, "face_ai") }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_personal_desc, parent, false))
    }

    override fun getItemCount(): Int {
        // Exactly one row, whatever data holds.
        return 1
    }
}
