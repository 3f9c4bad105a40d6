/*
 * Paged entrust list. The presenter request carries an isAdd flag and a PostPagerBean. The view
 * receives EntrustModel lists plus end, back and error notices.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel

interface EntrustContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<EntrustModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
