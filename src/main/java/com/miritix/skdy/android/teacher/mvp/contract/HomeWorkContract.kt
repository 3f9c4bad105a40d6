/*
 * Paged homework list. Here refreshView also receives the isAdd flag alongside the HomeWorkModel
 * list, so the view can choose whether to append or replace.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel

interface HomeWorkContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(isAdd: Boolean, list: MutableList<HomeWorkModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
