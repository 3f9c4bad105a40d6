/*
 * Shows four fixed fragments in a ViewPager with a SpringIndicator tab strip. onViewCreated fills
 * the fragment and tab lists first and then builds the pager from them, so the adapter never
 * receives empty lists.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.ui.adapter.CustPagerTransformer
import com.miritix.skdy.android.teacher.mvp.ui.adapter.FragmentAdapter
import com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender.AttendanceFragment
import com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender.ExerciseFragment
import com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender.ExhortationFragment
import com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender.RecipesFragment

import github.chenupt.springindicator.SpringIndicator

class SchoolCalenderFragment : BaseFragment() {

  private val mFragmentInners: MutableList<Fragment> = mutableListOf()
  private val mTabs: MutableList<String> = mutableListOf()
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.fragment_calendar, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initData()
    initView(view)
  }

  /**
   * Fragments and tabs are appended in matching order: index i of mTabs labels fragment i, so both
   * lists must stay the same length. The lists are fields and are cleared and refilled on every
   * onViewCreated.
   */
  private fun initData() {
    mFragmentInners.clear()
    mTabs.clear()
    // New instances are created on each call, so a recreated view never reuses fragments from an
    // earlier one.
    mFragmentInners.add(ExerciseFragment.newInstance())
    mFragmentInners.add(AttendanceFragment.newInstance())
    mFragmentInners.add(ExhortationFragment.newInstance())
    mFragmentInners.add(RecipesFragment.newInstance())
    mTabs.add("活动")
    mTabs.add("考勤")
    mTabs.add("嘱托")
    mTabs.add("过敏")

  }

  private fun initView(view: View) {
    val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
    viewPager?.setPageTransformer(false, CustPagerTransformer(activity))
    // FragmentAdapter gets both lists and childFragmentManager, so the pages are child fragments
    // of this fragment.
    viewPager?.adapter = FragmentAdapter(childFragmentManager, mFragmentInners, mTabs)
    // The indicator is attached after the adapter is set, so it binds to a pager that already
    // holds its four pages; if there is no springIndicator view, this step is skipped.
    view.findViewById<SpringIndicator>(R.id.springIndicator)?.setViewPager(viewPager)

  }
}
