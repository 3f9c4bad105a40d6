/*
 * Supplies one card in a vlayout DelegateAdapter that shows a health-check summary, with an inner
 * MyRecyclerView listing the HealthModel entries through HcAdapter. onCreateViewHolder saves the
 * parent's context on its first call. onBindViewHolder then uses that context for the inner layout
 * manager and the title string, so creation must run before binding. Content is bound only when
 * type is 1.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.HealthModel

/**
 * type drives only binding: 1 fills the card, and any other value inflates the same layout but
 * leaves it unbound.
 */
class HealthCheckAdapter(private val type: Int = 1, private val list: List<HealthModel>) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Null until the first onCreateViewHolder; the non-null assertion in onBindViewHolder depends
     * on that having run.
     */
    var context: Context? = null

    var listenner: ((position: Int) -> Unit)? = null

    fun setOnListenner(listenner: ((position: Int) -> Unit)) {
        this.listenner = listenner
    }

    private var mParent: ViewGroup? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (type == 1) {
            val myRecycy = (holder.getView(R.id.baseRy) as? MyRecyclerView)
            // A fresh layout manager and HcAdapter are attached on every bind, replacing whatever
            // the inner list held before.
            val layoutManager = LinearLayoutManager(context)
            myRecycy?.layoutManager = layoutManager
            holder.setText(
                R.id.name,
                context!!.resources.getString(R.string.tv_health_check)
            )
            holder.setText(R.id.checkTime, "最后更新 " + "午检（2020-6-5 15:18）")
            myRecycy?.adapter = HcAdapter(list)

        }
    }

    override fun getItemCount(): Int {
        // Always one card whatever the size of list; the entries appear only inside the inner
        // list.
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {

        // Gives the single card its own block in the VirtualLayoutManager.
        return SingleLayoutHelper()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Only the first parent's context is kept; later calls leave it unchanged.
        if (context == null) {
            context = parent.context
        }
        mParent = parent
        val holder: BaseHolder
        // Both branches inflate the same layout, so type does not change the view created here.
        if (type != 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_healthcheck_index1, parent, false)
            holder = BaseHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_healthcheck_index1, parent, false)
            holder = BaseHolder(view)
        }

        return holder
    }

}
