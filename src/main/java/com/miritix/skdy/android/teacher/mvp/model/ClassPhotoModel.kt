/*
 * Serializable form of a class photo post. It adds time, class, author, avatar and selection
 * fields, plus an ImgModel list, to the fields that ClassPhotoInfo has.
 */
package com.miritix.skdy.android.teacher.mvp.model

import com.miritix.skdy.android.base.model.ImgModel
import java.io.Serializable

class ClassPhotoModel: Serializable{
    var classPhotoId: String? = null
    var des: String? = null
    var name: String? = null
    var time: String? = null
    var className: String? = null
    var classId: String? = null
    var userId: String? = null
    var headPath: String? = null
    var type: Int = 0
    var isCheck: Boolean = false

    /**
     * Java serialization also writes this list, so every ImgModel element must be serializable, or
     * writing the object throws NotSerializableException.
     */
    var imgPath: MutableList<ImgModel> = mutableListOf()
    var pic: MutableList<String> = mutableListOf()
    var videos: MutableList<String> = mutableListOf()

}
