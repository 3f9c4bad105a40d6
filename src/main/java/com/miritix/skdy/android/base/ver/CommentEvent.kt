/*
 * Carries a comment action with its text and video resource id. The companion constants name the
 * event codes held in event.
 */
package com.miritix.skdy.android.base.ver

class CommentEvent(var event: String,var content :String,var videoResId :String) {
    companion object {
        // 评论相关的事件类型
        const val EVENT_EDIT = "edit"
        const val EVENT_SMAL = "smal"
        const val EVENT_FULL = "full"
        const val EVENT_PUSH = "push"
        const val EVENT_CANC = "canc"
    }
}
