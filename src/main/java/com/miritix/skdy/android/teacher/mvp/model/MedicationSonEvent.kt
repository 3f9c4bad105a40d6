/*
 * Wraps one MedicationInfo; since that class lacks equals, two events compare by reference.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class MedicationSonEvent(val model: MedicationInfo)
