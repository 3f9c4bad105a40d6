package com.miritix.skdy.android.teacher.mvp.model

/**
 * One guardian of a child.
 */
class ParentModel {
    var header: String? = null
    var name: String? = null
    /**
     * Relation code, only printed through toString().
     */
    var familyRelations: Any? = null
    /**
     * Non-null: ParentMailAdapter hands it to a (Int, String) listener.
     */
    var tel: String = ""
}
