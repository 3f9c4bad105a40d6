package com.miritix.skdy.android.base.model.post

/**
 * JSON body of the paged list requests.
 */
class PostPagerBean {
    var page: Int = 1
    /**
     * Rows per page. Left null by the no-argument constructor, so the body then carries only page
     * and params (Gson skips nulls).
     */
    var size: Int? = null
    /**
     * Extra filters sent with the page, e.g. "childId".
     */
    var params: MutableMap<String, String?> = mutableMapOf()

    constructor()

    constructor(page: Int, size: Int) {
        this.page = page
        this.size = size
    }
}
