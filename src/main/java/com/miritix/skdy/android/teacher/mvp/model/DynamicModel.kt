/*
 * Serializable display record holding an image path and count, text, publisher fields, a browse
 * count, a recommend flag and a type. Five constructors fill different subsets of these: none,
 * only type, only desc, the eight content fields, or those eight plus isRecommend and type. Any
 * property a constructor leaves alone keeps its default.
 */
package com.miritix.skdy.android.teacher.mvp.model

import java.io.Serializable

class DynamicModel : Serializable {
    constructor() {}
    constructor(type: Int) {
        this.type = type
    }

    /**
     * A single null argument resolves here, because the Int constructor above does not accept
     * null.
     */
    constructor(desc: String?) {
        this.desc = desc
    }

    /**
     * Leaves type at 1 and isRecommend false.
     */
    constructor(
        path: String?,
        imgSize: Int?,
        desc: String?,
        publisherIcon: String?,
        publisherName: String?,
        publisherTime: String?,
        publisherSource: String?,
        browse: Int?
    ) {
        this.path = path
        this.imgSize = imgSize
        this.desc = desc
        this.publisherIcon = publisherIcon
        this.publisherName = publisherName
        this.publisherTime = publisherTime
        this.publisherSource = publisherSource
        this.browse = browse
    }

    constructor(
        path: String?,
        imgSize: Int?,
        desc: String?,
        publisherIcon: String?,
        publisherName: String?,
        publisherTime: String?,
        publisherSource: String?,
        browse: Int?,
        isRecommend: Boolean,
        type: Int
    ) {
        this.path = path
        this.imgSize = imgSize
        this.desc = desc
        this.publisherIcon = publisherIcon
        this.publisherName = publisherName
        this.publisherTime = publisherTime
        this.publisherSource = publisherSource
        this.browse = browse
        this.isRecommend = isRecommend
        this.type = type
    }

    /**
     * These initializers run before any constructor body, so values assigned in the constructors
     * override these defaults.
     */
    var type = 1
    var path: String? = null
    var imgSize: Int? = null
    var desc: String? = null
    var publisherIcon: String? = null
    var publisherName: String? = null
    var publisherTime: String? = null
    var publisherSource: String? = null
    var browse: Int? = null
    var isRecommend = false
}
