/*
 * Immutable value holding an image list, two strings, an identifier and an optional DynamicInfo.
 */
package com.miritix.skdy.android.teacher.mvp.model

import com.miritix.skdy.android.base.model.ImgModel

data class ImgModel3Event(
    val mList: List<ImgModel>,
    val name: String,
    val des: String,
    val grownTreeFamilyId: String,
    val model: DynamicInfo?
)
