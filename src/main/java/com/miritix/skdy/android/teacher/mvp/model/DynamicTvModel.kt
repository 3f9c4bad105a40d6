package com.miritix.skdy.android.teacher.mvp.model

/**
 * A tag of a growth record; type is shown as the tag text ("假", "病", ...).
 */
class DynamicTvModel {
    var type: String? = null
    var desc: String? = null
}
