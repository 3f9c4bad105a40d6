package com.miritix.skdy.android.base.model

//type 分享的类型
data class ShareModel(val type: Int)
