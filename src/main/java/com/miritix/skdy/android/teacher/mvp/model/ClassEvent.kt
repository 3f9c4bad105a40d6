package com.miritix.skdy.android.teacher.mvp.model

/**
 * 班级事件
 */
data class ClassEvent(val status: Int = 1)
