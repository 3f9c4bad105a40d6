/*
 * Pairs a medication record with an end reason, a date and notes; the notes list starts empty.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MedicationEndModel {
    var medicationModel: MedicationInfo? = null
    var endReason: String? = null
    var endDate: String? = null
    var list: MutableList<MedicationNoteModel> = mutableListOf()
}
