package com.miritix.skdy.android.teacher.mvp.model

/**
 * JSON body of the feedback request.
 */
class FeedbackModel {
    var category: Int = 0 // 0 none, 1 care, 2 logistics, 3 synthesize
    var feedback: String? = null
}
