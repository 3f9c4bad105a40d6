/*
 * Shows one family member per item_user cell: an avatar loaded with Glide, then either a child's
 * name and class, or a parent's relation label joined to their name. The type given at
 * construction decides the check button. 0 hides it. 1 makes an unsigned member's button a sign-in
 * control that reports "parent" or "child" plus the member id to listener. Any other value shows a
 * read-only signed or not-signed badge. The adapter never changes status itself, so a cell changes
 * only after the caller updates the data and rebinds.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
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
import com.miritix.skdy.android.teacher.mvp.model.UserModel
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide

class FamilyUserAdapter(
    private val list: List<UserModel>,
    var context: Context, private val isParent: Boolean = false, private val type: Int = 1
) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Called only from the sign-in button of an unsigned member when type is 1.
     */
    var listener: ((type: String, id: String) -> Unit)? = null


    fun setOnListener(listener: ((type: String, id: String) -> Unit)) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val b = list[position]
        (holder.getView<View>(R.id.img) as? ImageView)?.run {
            loadImgUrlWithManager(Glide.with(this@FamilyUserAdapter.context), b.headPath, ImgOption.userOption)
        }
        // For children the class name is shown, and the name falls back to childName when name is
        // null.
        if (!isParent) {
            holder.setVisible(R.id.class_name,true)
            holder.setText(R.id.class_name, b.className)
            holder.setText(R.id.name, b.name ?: b.childName)
        } else {
            holder.setVisible(R.id.class_name,false)
            // familyRelations is turned into text with toString, so null arrives at
            // FamilyRelationUtil as the string "null"; adultName wins over name.
            holder.setText(
                R.id.name,
                "${FamilyRelationUtil.getFamilyRelationText(b.familyRelations.toString())}·${b.adultName ?: b.name}"
            )
        }
        when(type){
            0 -> holder.setVisible(R.id.btn_check,false)
            1 ->{
                // Only status 1 counts as signed in. Clearing the click listener stops a reused
                // cell from firing a sign-in handler left from an earlier bind.
                if (b.status == 1) {
                    (holder.getView<View>(R.id.btn_check) as? TextView)?.run {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                        setTextColor(this@FamilyUserAdapter.context.resources.getColor(R.color.white))
                        text = "✓"
                        setOnClickListener(null)
                    }
                }else{
                    (holder.getView<View>(R.id.btn_check) as? TextView)?.run {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                        setTextColor(this@FamilyUserAdapter.context.resources.getColor(R.color.color222222))
                        text = this@FamilyUserAdapter.context.resources.getString(R.string.tv_sign_in)
                        // The tag comes from isParent, and a null member id is sent as "".
                        setOnClickListener {
                            listener?.invoke(if (isParent) "parent" else "child", b.id ?: "")
                        }
                    }
                }
            }
            else -> {
                // When type is not 0 or 1, neither branch sets a click handler, so the button only
                // shows state.
                if (b.status == 1) {
                    (holder.getView<View>(R.id.btn_check) as? TextView)?.run {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.check_bg_shadow_20dp)
                        setTextColor(this@FamilyUserAdapter.context.resources.getColor(R.color.white))
                        text = "✓"
                    }
                }else{
                    (holder.getView<View>(R.id.btn_check) as? TextView)?.run {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.white_bg_shadow_20dp)
                        // Members whose status is not 1 get tv_no_sign_in in color_err.
                        setTextColor(this@FamilyUserAdapter.context.resources.getColor(R.color.color_err))
                        text = this@FamilyUserAdapter.context.resources.getString(R.string.tv_no_sign_in)
                    }
                }
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four columns apply only when this adapter sits inside a DelegateAdapter. Under a plain
        // LinearLayoutManager, as in FamilyDaySonAdapter, this helper is never asked for, and the
        // cells stack one per line.
        return GridLayoutHelper(4)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false)
        )
    }
}
