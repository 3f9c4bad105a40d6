package com.miritix.skdy.android.base.model

//图片列表事件消息
data class ImgModelEvent(val mList: MutableList<ImgModel>)
