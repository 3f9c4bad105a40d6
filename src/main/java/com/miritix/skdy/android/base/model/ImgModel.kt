/*
 * Mutable image record whose fields start as null, 0, false or an empty list. Each secondary
 * constructor sets only the fields it takes and leaves the rest at those defaults.
 */
package com.miritix.skdy.android.base.model

//选图 图片类型
class ImgModel {
    //----------------通用----------------
    var width: Float? = null//真实的宽
    var height: Float? = null//真实的高
    var path: String? = null//真实路径
    var type: Int = 0//类型
    /**
     * Each instance gets its own new ArrayList, so two instances share a list only if one is
     * assigned to the other.
     */
    var list: MutableList<ImgWHModel> = ArrayList()//存储图片的列表

    //----------------选图预览 使用----------------
    var name: String? = null//选图的名字
    var isAdd: Boolean = false//是中间+号添加
    constructor() {}
    constructor(width: Float?, height: Float?) {
        this.width = width
        this.height = height
    }

    constructor(path: String?, type: Int) {
        this.path = path
        this.type = type
    }

    constructor(path: String?, name: String?) {
        this.path = path
        this.name = name
    }

    constructor(path: String?, name: String?, type: Int) {
        this.path = path
        this.name = name
        this.type = type
    }
}
