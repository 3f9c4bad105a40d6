package com.miritix.skdy.android.base.model

/** Login reply: the token and the teacher. */
class BackUserInfo {
    var token: String? = null
    var pclassOrgCode: String? = null
    var teacher: UserInfo? = null
}
