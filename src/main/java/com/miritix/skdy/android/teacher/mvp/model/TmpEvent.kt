package com.miritix.skdy.android.teacher.mvp.model

/**
 * Status defaults to 1; data class equality means equal statuses give equal events.
 */
data class TmpEvent(
    val status: Int = 1
)
