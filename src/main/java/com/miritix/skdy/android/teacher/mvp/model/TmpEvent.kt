package com.miritix.skdy.android.teacher.mvp.model

/**
 * Reload signal for the temporary-transfer list; no subscriber reads a field.
 */
data class TmpEvent(
    val status: Int = 1,
    val type: Int = 1,
    val data: Any? = null
)
