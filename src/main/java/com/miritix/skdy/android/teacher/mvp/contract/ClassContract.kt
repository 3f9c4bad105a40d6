/*
 * Class contract. None of these calls takes an id: toRefresh takes a DateModel and toMsg takes a
 * text. Results arrive through success, successMsg and successTeacher, while error is the single
 * failure method. The view also shows progress and hints.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.DateModel
import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface ClassContract {
    interface Presenter {
        fun toRefresh(view: View, pageName: String, stat: DateModel)
        fun toMsg(view: View, pageName: String, desc: String)
        fun toTeachers(view: View, pageName: String)
    }

    interface View: ProgressView, HintView {
        fun success(list: List<ChildModel>)
        fun error()
        fun successMsg()
        fun successTeacher(list: List<UserInfo>)
    }
}
