/*
 * Generic paged list of ListModel items. This is the only contract here whose request uses
 * PostStateBean instead of PostPagerBean.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.teacher.mvp.model.ListModel

interface ListContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostStateBean)
    }

    interface View {
        fun refreshView(list: MutableList<ListModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
