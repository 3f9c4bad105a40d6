/*
 * Immutable event carrying one non-null MedicationRemarkModel payload.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class RemarkEvent(
    val data: MedicationRemarkModel
)
