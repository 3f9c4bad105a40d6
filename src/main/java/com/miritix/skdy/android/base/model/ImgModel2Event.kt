package com.miritix.skdy.android.base.model

//修改班级相册及查看详细
data class ImgModel2Event(val mList: MutableList<ImgModel>, val name: String, val des: String, val classPhotoId: String)
