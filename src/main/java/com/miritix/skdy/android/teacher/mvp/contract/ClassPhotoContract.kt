/*
 * Paged class photo list. The presenter takes the view, an isAdd flag, a page name and a
 * PostPagerBean. The view receives ClassPhotoModel lists and end, back and error notices.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel

interface ClassPhotoContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<ClassPhotoModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
