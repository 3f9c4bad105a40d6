/*
 * Child detail contract. Every presenter call takes a child id, and toMsg also takes a text. Each
 * call has a success method on the view, but only the child load has an error method.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo

interface ChildContract {
    interface Presenter {
        fun toRefresh(view: View, pageName: String, childId: String)
        fun toMsg(view: View, pageName: String, childId: String, desc: String)
        fun toParents(view: View, pageName: String, childId: String)
    }

    interface View {
        fun childSuccess(child: ChildDetailModel)
        fun childError()
        fun successMsg()
        fun parentSuccess(data: ParentInfo)
    }
}
