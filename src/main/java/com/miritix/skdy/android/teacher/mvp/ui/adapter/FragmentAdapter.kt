/*
 * Supplies a fixed list of fragments to a ViewPager, with each tab title taken from mTabs at the
 * same index.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(
    fm: FragmentManager, private var mFragmentInners: List<Fragment>,
    private var mTabs: List<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragmentInners[position]
    }

    override fun getCount(): Int {
        // The page count comes from the fragment list alone, so mTabs must be at least as long or
        // getPageTitle throws.
        return mFragmentInners.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTabs[position]
    }
}
