/*
 * Holds one administration note with signer details, an attached remark, a description and a path
 * list that starts empty rather than null.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MedicationNoteModel {
    var medcineHistoryId: String? = null

    var remark: MedicationRemarkModel? = null
    var medicineTime: String? = null
    var teacherId: String? = null
    var teacherName: String? = null
    var supervisorId: String? = null
    var supervisorName: String? = null
    var supervisorSign: String? = null
    var teacherSign: String? = null
    var path: MutableList<String> = mutableListOf()
    var description: String? = null
    var medicineId: String? = null

    constructor() {

    }

    /**
     * Sets only the two ids and the two signatures; every other field stays null and path stays
     * empty.
     */
    constructor(
        medcineHistoryId: String?,
        medicineId: String?,
        supervisorSign: String?,
        teacherSign: String?
    ) {
        this.medcineHistoryId = medcineHistoryId
        this.medicineId = medicineId
        this.supervisorSign = supervisorSign
        this.teacherSign = teacherSign
    }
}
