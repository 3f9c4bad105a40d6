/*
 * Mutable image record with size, path and position. The no-argument constructor leaves type at 1
 * and the rest null, while the full constructor sets all five.
 */
package com.miritix.skdy.android.base.model

//图片带宽高信息的模型
class ImgWHModel {
    var width: Float? = null//真实的宽
    var height: Float? = null//真实的高
    var path: String? = null//真实路径
    var position: Int? = null//位置
    var type: Int = 1

    constructor() {}
    constructor(width: Float?, height: Float?, path: String?, position: Int?, type: Int) {
        this.width = width
        this.height = height
        this.path = path
        this.position = position
        this.type = type
    }
}
