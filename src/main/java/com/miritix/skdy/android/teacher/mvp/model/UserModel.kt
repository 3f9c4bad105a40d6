package com.miritix.skdy.android.teacher.mvp.model

/**
 * A child or adult in a family-day application.
 */
class UserModel {
    var id: String? = null
    var name: String? = null
    var childName: String? = null
    var adultName: String? = null
    var headPath: String? = null
    var className: String? = null
    /**
     * Relation code, only printed through toString().
     */
    var familyRelations: Any? = null
    var status: Int? = null // 1 = arrived
}
