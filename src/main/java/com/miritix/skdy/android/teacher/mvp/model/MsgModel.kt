package com.miritix.skdy.android.teacher.mvp.model

class MsgModel {
    var id: String? = null
    var messageId: String? = null
    var teacherName: String? = null
    var parentName: String? = null
    var childName: String? = null
    var message: String? = null
    var content: String? = null
    var messageTime: String? = null
    var crtTime: String? = null
    var headPath: String? = null
    /**
     * 0, 5, 6 and 7 show headPath; any other value shows the OA icon.
     */
    var type: Int? = null
    var readed: Int? = null // 1 = read
    /**
     * Relation code, only printed through toString() (Gson may give "3.0").
     */
    var familyRelations: Any? = null
}
