package com.miritix.skdy.android.teacher.mvp.model

/**
 * Reply envelope of the upload host. Success is code 1 or status 200.
 */
class BaseORsps<T> {
    var code: Int? = null
    var status: Int? = null
    var msg: String? = null
    var data: T? = null

    constructor()

    /**
     * A local error reply carrying only a message.
     */
    constructor(msg: String) {
        this.msg = msg
    }
}
