/*
 * Mutable holder for one comment's author name, text, time and head image. Every field is
 * nullable.
 */
package com.miritix.skdy.android.base.ver

class CommentBean{
    /**用户名  */
    var memberName: String? = null
    /**内容  */
    var content: String? = null
    /**评论时间  */
    var commentTime: Long? = null
    /**头像  */
    var memberHead: String? = null
}
