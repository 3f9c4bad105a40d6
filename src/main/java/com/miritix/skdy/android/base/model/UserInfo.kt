/*
 * Plain holder whose fields are all nullable and start as null, so any field missing from a reply
 * stays null.
 */
package com.miritix.skdy.android.base.model

/** The logged-in teacher. */
class UserInfo {
    var userId: String? = null
    var name: String? = null
    var teacherName: String? = null
    var dutyName: String? = null
    var headPath: String? = null
    var faceAttrs: String? = null
    var className: String? = null
    var mobile: String? = null
    var postNames: String? = null
}
