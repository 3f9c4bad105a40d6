/*
 * Data class whose status defaults to 1, so no-argument instances compare equal.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class LeaveErrEvent(val status: Int = 1)
