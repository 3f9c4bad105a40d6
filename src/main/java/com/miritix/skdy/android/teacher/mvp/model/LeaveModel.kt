package com.miritix.skdy.android.teacher.mvp.model

/**
 * Leave requests of one day, grouped by the app.
 */
class LeaveModel {
    var date: String? = null
    var sonList: MutableList<LeaveSonModel> = mutableListOf()
}
