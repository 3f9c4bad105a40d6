package com.miritix.skdy.android.teacher.mvp.model

/**
 * Every field has a default, so no-argument instances compare equal.
 */
data class MCEvent(val status: Int = 1, val type: Int = 1, val data: Any? = null)
