/*
 * Data class whose status defaults to 1, and instances with equal status compare equal.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class LeaveUpEvent(val status: Int = 1)
