package com.miritix.skdy.android.base.model

//更新成长档案的event
data class GrowUpEvent(val status: Int = 1)
