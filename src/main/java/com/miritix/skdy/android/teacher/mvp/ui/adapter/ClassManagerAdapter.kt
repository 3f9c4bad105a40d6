/*
 * Lays out children as a four-column vlayout grid, one cell per ChildModel with name, gender icon
 * and avatar. With type 1, each cell also gets its own nested four-column TvGridAdapter grid built
 * from that child. Taps on the avatar or the whole cell call the listener with the bound position
 * and the child's id and name, with nulls turned into empty strings.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.bumptech.glide.Glide

class ClassManagerAdapter(private val list: List<ChildModel>, private val type: Int = 1) :
    DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null
    /**
     * Invoked with position, child id and name; left null, taps do nothing.
     */
    var listener: ((position: Int, childId: String, childName: String) -> Unit?)? = null
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.setText(R.id.name, data.name)
        holder.setImageResource(
            R.id.gender, when (data.sex) {
                1 -> R.mipmap.gender_man
                else -> R.mipmap.gender_women
            }
        )
        holder.getView<ImageView>(R.id.img)?.let {
            it.loadImgUrlWithManager(
                Glide.with(context!!),
                data.headPath,
                ImgOption.userOption
            )
        }
        // The default type of 1 adds the nested grid; any other value skips it.
        if (type == 1) {
            val recyclerView = holder.getView<RecyclerView>(R.id.baseRy)
            val layoutManager = GridLayoutManager(context, 4)
            recyclerView?.layoutManager = layoutManager
            // A new adapter is made per bind, so the nested grid always reflects this child.
            val adapter = TvGridAdapter(data)
            recyclerView?.adapter = adapter
        }
        holder.getView<ImageView>(R.id.img)?.setOnClickListener {
            // The position is captured at bind time, so it can be stale if items move without a
            // rebind.
            listener?.invoke(position, data.childId ?: "", data.name ?: "")
        }
        // The avatar has its own handler, so a tap on it does not reach this one; both send the
        // same arguments.
        holder.itemView.setOnClickListener {
            listener?.invoke(position, data.childId ?: "", data.name ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return run {
            context = context ?: parent.context
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_class_manager, parent, false)
            BaseHolder(view)
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four spans match the four columns of the nested grid.
        return GridLayoutHelper(4)
    }

    fun setOnListener(listener: (position: Int, childId: String, childName: String) -> Unit) {
        this.listener = listener
    }
}
