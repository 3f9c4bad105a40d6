/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter. Each page position
 * maps straight to the list index, so the page count equals the list size.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyFragmentAdapter(private var fm: FragmentManager, private val mFragmentInners: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragmentInners[position]
    }

    override fun getCount(): Int {
        return mFragmentInners.size
    }

}
