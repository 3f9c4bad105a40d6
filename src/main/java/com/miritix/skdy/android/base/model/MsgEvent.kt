package com.miritix.skdy.android.base.model

//新消息的event
data class MsgEvent(val status: Int = 1, val type: Int = 1, val data: Any? = null)
