/*
 * Immutable event value holding one integer status that defaults to 1.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class MedicationSonUpEvent(
    val status: Int = 1
)
