/*
 * Shows parent contacts from ParentModel in a four-column vlayout grid using the item_teacher cell
 * layout. Each cell loads the parent's header image and shows their name and a family-relation
 * label. The phone button reports a tap to the listener along with the parent's tel.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ParentModel
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide

class ParentMailAdapter(private val list: List<ParentModel>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Called with an action code and a value. The phone button passes 1 and the parent's telephone
     * number, and while this is null taps are ignored.
     */
    var listener: ((Int, String) -> Unit)? = null
    fun setOnListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]

        holder.getView<ImageView>(R.id.img)?.let {
            it.loadImgUrlWithManager(Glide.with(context), data.header, ImgOption.userOption)
        }
        holder.setText(R.id.name, data.name)
        // familyRelations is turned into a string before the lookup, so the relation util always
        // receives text.
        holder.setText(R.id.jobs, FamilyRelationUtil.getFamilyRelationText(data.familyRelations.toString()))

        // The lambda captures this cell's model, so each bind replaces the recycled button's
        // listener with one for the current parent.
        holder.getView<ImageView>(R.id.btn_mobile)?.setOnClickListener { listener?.invoke(1, data.tel) }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_teacher, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four cells per grid row.
        return GridLayoutHelper(4)
    }


}
