/*
 * Lists the children for a homework, one item_homework_user row each, showing the avatar, a gender
 * icon, the name and a status badge. Tapping the avatar or the row passes the child's status,
 * submission id, avatar path and name to the listener, with null fields replaced by -1, an empty
 * string or "--".
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * @Description: 作业孩子
 */
class HomeworkSonAdapter(
    private val list: List<ChildModel>, private var context: Context)
    : RecyclerView.Adapter<BaseHolder>() {

    /**
     * Arguments in order: status, homeworkSubmitId, headPath and name. Taps do nothing until a
     * listener is set.
     */
    var listener: ((Int?, String, String, String) -> Unit)? = null

    fun  setOnListener(listener:((Int?, String, String, String) -> Unit)){
        this.listener=listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].let { data ->
            holder.getView<CircleImageView>(R.id.icon)?.loadImgUrlWithManager(Glide.with(context),data.headPath,option = ImgOption.userOption)
            holder.setImageResource(
                R.id.gender,
                if (data.sex == 1) R.mipmap.gender_man else R.mipmap.gender_women
            )
            holder.setText(R.id.name,data.name?:"--")
            holder.getView<TextView>(R.id.check)?.let { tv->
                when(data.status) {
                    0 -> {
                        tv.text = context.getString(R.string.tv_homework_status)
                        tv.setBackgroundResource(R.drawable.tv_bg3)
                    }
                    1 -> {
                        tv.text = context.getString(R.string.tv_homework_status1)
                        tv.setBackgroundResource(R.drawable.tv_bg6)
                    }
                    2 -> {
                        tv.text = context.getString(R.string.tv_homework_status2)
                        tv.setBackgroundResource(R.drawable.tv_bg5)
                    }
                    else -> {
                        tv.text = context.getString(R.string.tv_homework_status0)
                        tv.setBackgroundResource(R.drawable.tv_bg7)
                    }
                }
            }
            // The avatar gets its own listener that sends the same values as the row click below.
            holder.getView<CircleImageView>(R.id.icon)?.setOnClickListener {
                listener?.invoke(data.status?:-1,data.homeworkSubmitId?:"",data.headPath?:"",data.name?:"--")
            }
            holder.itemView.setOnClickListener {
                listener?.invoke(data.status?:-1,data.homeworkSubmitId?:"",data.headPath?:"",data.name?:"--")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_homework_user,parent,false))
    }
}
