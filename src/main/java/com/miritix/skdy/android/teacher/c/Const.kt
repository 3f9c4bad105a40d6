/*
 * Defines two fixed arrays of FunBoxBean entries. Each entry is built from a mipmap icon resource,
 * a string resource and two path strings. INDEX_1 holds twelve feature entries, such as class
 * photo, recipes and attendance. INDEX_2 holds four account entries. Every entry passes the same
 * /other/EmptyActivity path as its fourth argument. Both arrays are created once, when the object
 * is first accessed, and every reader shares them.
 */
package com.miritix.skdy.android.teacher.c

import com.miritix.skdy.android.base.model.FunBoxBean
import com.miritix.skdy.android.teacher.R

object Const {
    /**
     * Twelve entries, and the third argument differs for each one. The order here is the array
     * index order, so inserting or moving an entry shifts the position of every entry after it.
     */
    val INDEX_1 = arrayOf(
            FunBoxBean(R.mipmap.fun_class_photo,R.string.tv_class_photo,"/app/ClassPhotoActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_recipes,R.string.tv_recipes,"/app/RecipesActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_attendance,R.string.tv_attendance,"/app/AttendanceActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_family_day,R.string.tv_family_day,"/app/FamilyDayActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_home_school,R.string.tv_home_school,"/app/HomeWorkActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_exhortation,R.string.tv_exhortation,"/app/EntrustActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_leave,R.string.tv_leave,"/app/LeaveActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_medication,R.string.tv_medication,"/app/MedicationActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_class_dynamics,R.string.tv_class_dynamics,"/app/GrowUpActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.morning_check,R.string.tv_morning_check,"/app/MorningCheckActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.temp_transfer_t,R.string.tv_temporary_transfer,"/app/TemporaryTransferActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.child_grow_up,R.string.tv_child_grow_up,"/app/ChildGrowUpActivity","/other/EmptyActivity")
    )

    /**
     * Four entries. The logout entry uses the login activity path as its third argument rather
     * than a path of its own.
     */
    val INDEX_2 = arrayOf(
            FunBoxBean(R.mipmap.fun_personal_information,R.string.tv_personal_information,"/app/PersonalActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_privacy_policy,R.string.tv_privacy_policy,"/app/PSAActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_feedback,R.string.tv_feedback,"/app/FeedbackActivity","/other/EmptyActivity"),
            FunBoxBean(R.mipmap.fun_logout,R.string.tv_logout,"/app/LoginActivity","/other/EmptyActivity")
    )
}
