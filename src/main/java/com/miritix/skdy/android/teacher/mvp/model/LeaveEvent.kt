/*
 * Immutable wrapper for one non-null LeaveSonModel, which is compared by reference because
 * LeaveSonModel is not a data class.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class LeaveEvent(val model: LeaveSonModel)
