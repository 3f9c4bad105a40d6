/*
 * Shows the item_image layout with no data bound to it. newInstance only calls the constructor, so
 * this fragment needs no arguments.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.teacher.R

class ErrFragment : BaseFragment() {
    companion object {
        fun newInstance(): ErrFragment {
            return ErrFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_image, container, false)
    }

    /**
     * Only calls super, so no view in the inflated layout gets content or listeners.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
