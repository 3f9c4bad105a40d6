/*
 * Mutable holder that pairs an update flag with nullable version details.
 */
package com.miritix.skdy.android.base.model

class VerDataBean {
    //是否需要更新
    var update: Int?=null
    //版本信息
    var ver: VersionBean?=null
}
