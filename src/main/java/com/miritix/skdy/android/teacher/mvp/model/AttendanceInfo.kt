package com.miritix.skdy.android.teacher.mvp.model

/**
 * One child's attendance row for a day.
 */
class AttendanceInfo {
    var childAttendantId: String? = null
    var name: String? = null
    var headPath: String? = null
    var sex: Int? = null // 1 = boy
    var status: Int? = null // 1 = signed in
    var type: Int? = null // absence kind: 1 leave, 2 sick, 3 observation, 4 other
}
