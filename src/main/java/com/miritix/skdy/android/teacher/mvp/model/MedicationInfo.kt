/*
 * Holds one medication record as mutable fields; the scalar ones are nullable and null until set.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MedicationInfo {
    var medcineId: String? = null
    var medicineType: Int? = null
    var status: Int? = null
    var statusRemark: String? = null
    var medicineRate: String? = null
    var medicinePeriodType: Int? = null
    var medicineOpportunity: Int? = null
    var medicineOpportunityRemark: String? = null
    var medicineDose: String? = null
    /**
     * Both lists start empty and are non-null, so callers can iterate or add without null checks;
     * each medicineInfo entry is a MedicationInfoSon.
     */
    var medicineInfo: MutableList<MedicationInfoSon> = mutableListOf()
    var remark: MutableList<String> = mutableListOf()
    var expire: Int? = null
    var medicineStartTime: String? = null
    var medicineEndTime: String? = null
    var childName: String? = null
    var headPath: String? = null
    var sex: Int? = null
    var crtTime: String? = null
    var mdfyTime: String? = null
    var file: FileInfo? = null
}
