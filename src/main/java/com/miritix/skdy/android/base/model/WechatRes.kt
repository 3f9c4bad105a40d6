/*
 * Response holder for messages, user data and a code; one constructor wraps a single message.
 */
package com.miritix.skdy.android.base.model

class WechatRes {
    var msg:Array<String>? = null
    var data:BackUserInfo? = null
    var code:String? = null
    constructor(msg:String){
        this.msg = arrayOf(msg)
    }
    constructor()
}
