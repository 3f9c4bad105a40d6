/*
 * Holds one entry with an Int icon and name, a target string, an optional extra and a count; only
 * num can be reassigned.
 */
package com.miritix.skdy.android.base.model

data class FunBoxBean(val icon: Int,
                      val name: Int,
                      val to: String,
                      val extra: String? = null,//数据值
                      var num: String? = null)//数量显示
