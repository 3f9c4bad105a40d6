package com.miritix.skdy.android.teacher.mvp.model

/**
 * Which part of the face-record page is shown: 1 rules, 2 examples. Local only.
 */
class FaceAiModel {
    var type: Int? = null

    fun setType(t: Int) {
        type = t
    }
}
