/*
 * Serializable homework draft with a deadline, a description and media paths, so it can be passed
 * wherever Serializable is required.
 */
package com.miritix.skdy.android.teacher.mvp.model

import java.io.Serializable

class HomeWordModel : Serializable{
    var deadline: String? = null//截止日期
    var desc: String? = null//作业说明
    var imgPath: String? = null//图片路径
    var videoPath: String? = null//视频路径
    /**
     * The parameter order puts videoPath before desc and imgPath.
     */
    constructor(deadline: String?, videoPath: String?, desc: String?, imgPath: String?) {
        this.deadline = deadline
        this.videoPath = videoPath
        this.desc = desc
        this.imgPath = imgPath
    }
    /**
     * Sets only the deadline and leaves the other fields null.
     */
    constructor(deadline: String?) {
        this.deadline = deadline
    }
    constructor()
}
