/*
 * Two list loads with the same request parameters. refreshView receives plain strings, while
 * refreshViewErr receives MCInfo objects. Both loads share the end, back and error callbacks.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.MCInfo

interface MCContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
        fun refreshListErr(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<String>)
        fun refreshViewErr(list: MutableList<MCInfo>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
