/*
 * Mutable holder for a version string and its log text, both nullable.
 */
package com.miritix.skdy.android.base.model

class VerLogBean {
    //版本号
    var version: String?=null
    //版本日志
    var res: String?=null
}
