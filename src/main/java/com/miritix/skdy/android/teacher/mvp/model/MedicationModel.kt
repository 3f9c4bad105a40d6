/*
 * Holds one administration entry: its time plus teacher and supervisor ids, names and signatures,
 * all nullable strings.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MedicationModel {
    var medcineHistoryId: String? = null
    var medicineTime: String? = null
    var teacherId: String? = null
    var teacherName: String? = null
    var supervisorId: String? = null
    var supervisorName: String? = null
    var supervisorSign: String? = null
    var teacherSign: String? = null
}
