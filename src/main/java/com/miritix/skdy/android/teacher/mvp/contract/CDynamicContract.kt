/*
 * Contract for a paged dynamic list. The view inherits progress and hint display from ProgressView
 * and HintView, on top of its list, end, back and error callbacks.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescModel
import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface CDynamicContract {
    interface Presenter {
        /**
         * The view is passed in on every call, so the presenter needs no stored reference to it.
         */
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View: ProgressView, HintView {
        fun refreshView(list: MutableList<DynamicDescModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
