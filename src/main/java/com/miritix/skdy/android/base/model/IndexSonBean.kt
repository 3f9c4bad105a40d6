/*
 * Same shape as FunBoxBean except that name is a String; only num can be reassigned.
 */
package com.miritix.skdy.android.base.model

data class IndexSonBean(val icon: Int,
                        val name: String,
                        val to: String,
                        val extra: String? = null,//数据值
                        var num: String? = null)//数量显示
