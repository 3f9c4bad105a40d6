/*
 * Shows a list of ChildModel entries as rows with an avatar and a highlight that toggles on tap,
 * and reports each tap to an optional callback. onCreateViewHolder stores the parent's Context
 * once, and onBindViewHolder later needs it for Glide. checkTags keeps each row's toggle state by
 * adapter position, so a rebound row shows the same background.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class UserChildAdapter(private val list: List<ChildModel>) :
    RecyclerView.Adapter<BaseHolder>() {
    var context: Context? = null
    var listener: ((Int) -> Unit)? = null
    /**
     * Maps an adapter position to "1" (unchecked shadow) or "0" (checked shadow); a missing key
     * means the row was never tapped.
     */
    private val checkTags = HashMap<Int, String>()

    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        //加载头像
        holder.getView<CircleImageView>(R.id.child_user)?.let {
            // context is set only in onCreateViewHolder, so binding relies on this adapter having
            // created a holder first.
            it.loadImgUrlWithManager(Glide.with(context!!), item.headPath, ImgOption.userOption)
        }

        val ly = holder.getView<LinearLayout>(R.id.ly)
        // A row never tapped has no background, as the layout inflates it.
        ly?.tag = checkTags[position]
        when (checkTags[position]) {
            "1" -> ly?.setBackgroundResource(R.drawable.item_child_nocheck_shadow)
            "0" -> ly?.setBackgroundResource(R.drawable.item_child_check_shadow)
            else -> ly?.background = null
        }
        // Example: a first tap on an untapped row finds a null tag, so the row gets the unchecked
        // shadow and tag "1"; a second tap gives the checked shadow and "0". The position used
        // here is the one captured at this bind.
        holder.itemView.setOnClickListener {
            // The tag holds the current check state and is toggled on each click
            ly?.let {
                if (ly.tag == "1") {
                    ly.setBackgroundResource(R.drawable.item_child_check_shadow)
                    ly.tag = "0"
                } else {
                    ly.setBackgroundResource(R.drawable.item_child_nocheck_shadow)
                    ly.tag = "1"
                }
                checkTags[position] = ly.tag as String

            }

            // The callback runs after the state is stored, and it also runs when the row has no ly
            // view.
            listener?.invoke(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_user_child, parent, false)
        )
    }
}
