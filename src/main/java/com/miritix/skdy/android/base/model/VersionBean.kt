/*
 * Mutable version record whose fields all start as null, so a reader must check each field before
 * using it.
 */
package com.miritix.skdy.android.base.model

class VersionBean {
    var verId: String? = null
    var app: String? = null
    var appName: String? = null
    var appUrl: String? = null
    var ver: String? = null
    var verTime: String? = null
    var forUpdate: Int? = null
    var content: String? = null//更新描述
    var appSize: Int? = null
}
