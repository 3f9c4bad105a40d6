/*
 * Paged medication list. This is the only presenter here that extends RegisterPresenter, so any
 * implementation must also meet that interface.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.contract.RegisterPresenter
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo

interface MedicationContract {
    interface Presenter : RegisterPresenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<MedicationInfo>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
