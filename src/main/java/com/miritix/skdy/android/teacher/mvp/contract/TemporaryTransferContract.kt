/*
 * Paged temporary transfer list. The presenter takes the view, isAdd, a page name and a
 * PostPagerBean. The view receives TempTransferModel lists plus end, back and error notices.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel

interface TemporaryTransferContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<TempTransferModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
