/*
 * Paged family day list. Unlike most paged contracts, refreshView receives the isAdd flag and two
 * separate FamilyDayModel lists in one call, named applying and applyed.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayModel

interface FamilyDayContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(isAdd: Boolean, applying: MutableList<FamilyDayModel>, applyed: MutableList<FamilyDayModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
