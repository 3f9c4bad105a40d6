package com.miritix.skdy.android.teacher.mvp.model

/**
 * The only field, status, defaults to 1, so no-argument instances compare equal.
 */
data class MCEvent(val status: Int = 1)
