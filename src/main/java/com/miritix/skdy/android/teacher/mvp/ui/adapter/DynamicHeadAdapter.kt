/*
 * Shows one header block in a vlayout DelegateAdapter list for a single DynamicHeadModel: a titled
 * three-column grid of data.list items plus up to three child cards. The size of data.child picks
 * both the layout inflated in onCreateViewHolder and the binder run in onBindViewHolder, so the
 * two switches must change together when a layout is added. The binders chain, with twoChild
 * calling oneChild and threeChild calling twoChild, so each one fills the next numbered set of
 * view ids.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DynamicHeadModel
import de.hdodenhof.circleimageview.CircleImageView

/**
 * data is read on every create and bind, and no method here replaces it, so the block always
 * reflects the model passed to the constructor.
 */
class DynamicHeadAdapter(private var data: DynamicHeadModel) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * SingleLayoutHelper lays out exactly one item, which matches getItemCount returning 1.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Picks the layout by child count: 0 or 1 uses item_dynamic_top, 2 and 3 have their own
     * layouts, and more than 3 falls back to item_dynamic_top; viewType is not consulted because
     * there is only one item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view: View
        view = when (data.child.size) {
            0, 1 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top, parent, false)
            }
            2 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top2, parent, false)
            }
            3 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top3, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top, parent, false)
            }
        }
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The grid is rebuilt on every bind with a new three-column GridLayoutManager and a new
        // CAllergyAdapter over data.list; both are attached only when the layout has a baseRy
        // view.
        val baseRy = holder.getView<View>(R.id.baseRy) as MyRecyclerView?
        val layoutManager = GridLayoutManager(holder.itemView.context, 3)
        baseRy?.layoutManager = layoutManager
        // The title is always the fixed tv_exhortation_his string and is not taken from the model.
        holder.setText(R.id.name, holder.itemView.resources.getString(R.string.tv_exhortation_his))
        baseRy?.run {
            val manager = data.list
            val adp = CAllergyAdapter(manager)
            this.adapter = adp
        }
        // Each binder calls the next smaller one first, so threeChild fills slots 1 to 3. With no
        // children nothing is bound, and any count other than 0, 1 or 2 binds the first three.
        when (data.child.size) {
            0 -> {}
            1 -> oneChild(holder, position)
            2 -> twoChild(holder, position)
            3 -> threeChild(holder, position)
            else -> threeChild(holder, position)
        }

    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Fills slot 1 from data.child[0], so the list must not be empty or the index throws; position
     * is not used.
     */
    private fun oneChild(holder: BaseHolder, position: Int) {
        val child = data.child[0]
        holder.setText(R.id.class_name, child.className)
        holder.getView<View>(R.id.child_sex)?.apply {
            // Sex 1 shows the male icon; any other value shows the female icon.
            when (child.sex) {
                1 -> {
                    (this as ImageView).setImageResource(R.mipmap.gender_man)
                }
                else -> {
                    (this as ImageView).setImageResource(R.mipmap.gender_women)
                }
            }
        }
        // The label is the name, followed by a middle dot, Utils.changeAge(age) and the months
        // suffix only when age is non-null; if changeAge returns 14, the label reads name·14个月,
        // and with a null age it is the name alone.
        holder.setText(R.id.child_name, "${child.name}${if (child.age != null) "·${Utils.changeAge(child.age)}个月" else ""}")
        holder.getView<View>(R.id.child_icon)?.apply {
            val i = this as CircleImageView
            i.loadImgUrlWithGlide(child.headPath, ImgOption.userOption)//加载头像
        }
    }

    /**
     * Fills slot 2 from data.child[1] after slot 1, using the ids ending in 2, so it needs at
     * least two children.
     */
    private fun twoChild(holder: BaseHolder, position: Int) {
        oneChild(holder, position)
        val child1 = data.child[1]
        holder.setText(R.id.child_name2, "${child1.name}${if (child1.age != null) "·${Utils.changeAge(child1.age)}个月" else ""}")
        holder.getView<View>(R.id.child_sex2)?.apply {
            when (child1.sex) {
                1 -> {
                    (this as ImageView).setImageResource(R.mipmap.gender_man)
                }
                else -> {
                    (this as ImageView).setImageResource(R.mipmap.gender_women)
                }
            }
        }
        holder.getView<View>(R.id.child_icon2)?.apply {
            val i = this as CircleImageView
            i.loadImgUrlWithGlide(child1.headPath, ImgOption.userOption)//加载头像
        }
    }

    /**
     * Fills slot 3 from data.child[2] after slots 1 and 2; children after the third are never
     * shown.
     */
    private fun threeChild(holder: BaseHolder, position: Int) {
        twoChild(holder, position)
        val child2 = data.child[2]
        holder.setText(R.id.child_name3, "${child2.name}${if (child2.age != null) "·${Utils.changeAge(child2.age)}个月" else ""}")
        holder.getView<View>(R.id.child_sex3)?.apply {
            when (child2.sex) {
                1 -> {
                    (this as ImageView).setImageResource(R.mipmap.gender_man)
                }
                else -> {
                    (this as ImageView).setImageResource(R.mipmap.gender_women)
                }
            }
        }
        holder.getView<View>(R.id.child_icon3)?.apply {
            val i = this as CircleImageView
            i.loadImgUrlWithGlide(child2.headPath, ImgOption.userOption)//加载头像
        }
    }
}
