/*
 * Holds one class photo post: id, description, name, an integer type that defaults to 0, and lists
 * of picture and video strings.
 */
package com.miritix.skdy.android.teacher.mvp.model

class ClassPhotoInfo {
    var classPhotoId: String? = null
    var des: String? = null
    var name: String? = null
    var type: Int = 0
    var pic: MutableList<String> = mutableListOf()
    var videos: MutableList<String> = mutableListOf()
}
