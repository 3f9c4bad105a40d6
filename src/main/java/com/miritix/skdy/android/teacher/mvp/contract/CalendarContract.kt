/*
 * Calendar queries. Each presenter method takes the view, a page name, an input and a callback.
 * Results come back through typed callbacks, not through view methods. The view adds only onError
 * to progress and hint display.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.AttendanceModel
import com.miritix.skdy.android.teacher.mvp.model.DayExModel
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.mvp.model.ExercistModel
import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface CalendarContract {
    interface Presenter {
        /**
         * This is the only query paged by a PostPagerBean. The other three queries take a date
         * string.
         */
        fun active(view: View, pageName: String, bean: PostPagerBean, callback: (List<ExercistModel>) -> Unit)
        fun todayList(view: View, pageName: String, date: String, callback: (DayExModel) -> Unit)
        fun attendGHistory(view: View, pageName: String, date: String, callback: (AttendanceModel) -> Unit)
        fun recipesAllergy(view: View, pageName: String, date: String, callback: (List<DayRIModel>) -> Unit)
    }

    interface View: ProgressView, HintView {
        fun onError()
    }
}
