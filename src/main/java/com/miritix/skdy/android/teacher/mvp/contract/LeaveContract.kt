/*
 * Leave lists. The two presenter methods have identical parameters. Each feeds its own view method
 * with a different model type: LeaveModel through refreshView and LeaveSonModel through
 * refreshViewErr. Both methods share the end, back and error callbacks.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.LeaveModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel

interface LeaveContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
        fun refreshListErr(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
    }

    interface View {
        fun refreshView(list: MutableList<LeaveModel>)
        fun refreshViewErr(list: MutableList<LeaveSonModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
    }
}
