/*
 * Describes one medicine entry by way, dose, name and remark, all nullable strings.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MedicationInfoSon {
    var way: String? = null
    var dose: String? = null
    var name: String? = null
    var specialRemark: String? = null
}
