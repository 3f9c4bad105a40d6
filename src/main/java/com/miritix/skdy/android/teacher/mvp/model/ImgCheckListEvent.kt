/*
 * Event value that pairs an Int index with a list of strings.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class ImgCheckListEvent(val index:Int,val mList:List<String>)
