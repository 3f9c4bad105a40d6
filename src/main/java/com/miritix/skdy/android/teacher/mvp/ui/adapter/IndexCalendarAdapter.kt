/*
 * A vlayout section that takes up one row and holds a ViewPager of the given fragments, with a
 * SpringIndicator showing the tab titles. onCreateViewHolder inflates the calendar layout and
 * keeps the parent's context. onBindViewHolder then hands that context to the page transformer. It
 * attaches a pager adapter built from mFragmentInners, mTabs and fm, and finally binds the
 * indicator to the pager.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import github.chenupt.springindicator.SpringIndicator

class IndexCalendarAdapter(
    private val mFragmentInners: List<Fragment>,
    private var mTabs: List<String>,
    private val fm: FragmentManager,
    private val type: Int = 1
) : DelegateAdapter.Adapter<BaseHolder>() {


    /**
     * Taken from the parent on the first onCreateViewHolder call, so it stays null until a holder
     * exists; binding always follows creation, so onBindViewHolder sees it set.
     */
    var context: Context? = null

    var listenner: ((Int) -> Unit)? = null

    fun setOnListenner(listenner: ((Int) -> Unit)) {
        this.listenner = listenner
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        // Both lookups are nullable, so if the layout lacks either id the safe calls below skip
        // that step instead of failing.
        val viewPager: ViewPager? = holder.getView(R.id.viewPager)
        val springIndicator: SpringIndicator? = holder.getView(R.id.springIndicator)

        // The transformer is set before the adapter, with reverse drawing order off (false).
        viewPager?.setPageTransformer(false, CustPagerTransformer(context))  //这里的就是动画的方式

        // A new pager adapter is built on every bind; its pages are mFragmentInners and its titles
        // come from mTabs, managed through fm.
        viewPager?.adapter = FragmentAdapter(fm, mFragmentInners, mTabs)

        // Runs after the adapter is assigned, so the indicator is bound to a pager that already
        // has its pages.
        springIndicator?.setViewPager(viewPager)

    }

    /** 初始化局部刷新控件 */
    @SuppressLint("CutPasteId")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        // Every type value, including the default 1, inflates fragment_calendar with attachToRoot
        // false; the RecyclerView attaches the view itself.
        return when (type) {
            1 -> BaseHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_calendar,
                    parent,
                    false
                )
            )
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.fragment_calendar, parent, false
                    )
                )
            }
        }
    }
    /**
     * SingleLayoutHelper lays out exactly one item, which matches getItemCount returning 1.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        return 100
    }

    override fun getItemCount(): Int {
        return 1
    }
}
