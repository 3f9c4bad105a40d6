package com.miritix.skdy.android.teacher.mvp.model

/**
 * 班级事件
 */
data class ClassEvent(val status: Int = 1, val type: Int = 1, val data: Any? = null)
