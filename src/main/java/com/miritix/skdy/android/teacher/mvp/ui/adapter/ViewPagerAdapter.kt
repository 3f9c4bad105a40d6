/*
 * Serves a fragment list owned by the caller to a ViewPager, so the pager follows whatever the
 * caller puts into that list.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(private val fm: FragmentManager, private val mFragmentInners: MutableList<Fragment>) :
  FragmentPagerAdapter(fm) {

  override fun getItem(position: Int): Fragment {
    return mFragmentInners[position]
  }

  override fun getCount(): Int {
    return mFragmentInners.size
  }

  /**
   * The id comes from the fragment's hash rather than its position, so a new fragment at the same
   * position gets a different id.
   */
  override fun getItemId(position: Int): Long {
    return mFragmentInners[position].hashCode().toLong()
  }

  // Fragments no longer in the list are reported as POSITION_NONE so the pager drops them
  override fun getItemPosition(any: Any): Int {
    return if (mFragmentInners.contains(any)) {
      mFragmentInners.indexOf(any)
    }
    else {
      POSITION_NONE
    }
  }
}
