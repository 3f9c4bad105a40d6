/*
 * Carries one status that defaults to 1, so two no-argument events compare equal.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class MedicationEvent(val status: Int = 1)
