package com.miritix.skdy.android.teacher.mvp.model

/**
 * Gate or teacher confirmation of a temporary transfer; null while not confirmed.
 */
class CheckModel {
    var name: String? = null
    var time: String? = null
}
