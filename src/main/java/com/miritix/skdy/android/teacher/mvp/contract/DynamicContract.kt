/*
 * Paged dynamic list using DynamicInfo items. The request shape matches the other paged contracts:
 * view, isAdd, page name and PostPagerBean, with end, back and error callbacks.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo

interface DynamicContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<DynamicInfo>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
