package com.miritix.skdy.android.base.model

//大图预览 带着需要显示的图片列表&&当前索引
data class ImgCheckEvent(val index: Int, val mList: MutableList<ImgModel>)
