/*
 * Serializable holder of an id, two text fields and two image lists, one of path strings and one
 * of ImgModel entries.
 */
package com.miritix.skdy.android.teacher.mvp.model

import com.miritix.skdy.android.base.model.ImgModel

import java.io.Serializable

class ContentInfo : Serializable {
	var classMomentsId: String? = null
	var description: String? = null
	var des: String? = null
	var path: MutableList<String> = ArrayList() // 图片json 数据
	var imgPath: List<ImgModel> = ArrayList() // 图片json 数据
}
