/*
 * Paged recipes list. The presenter takes isAdd, a page name and a PostPagerBean. The view
 * receives RecipesInfo lists and end, back and error notices.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.RecipesInfo

interface RecipesContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<RecipesInfo>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
