package com.miritix.skdy.android.base.model

//修改、新建班级动态
data class ImgModel3Event(val mList: MutableList<ImgModel>, val name: String, val des: String, val classMomentsId: String)
