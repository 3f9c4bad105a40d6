package com.miritix.skdy.android.base.model

//新消息的event
data class MsgEvent(val status: Int = 1)
