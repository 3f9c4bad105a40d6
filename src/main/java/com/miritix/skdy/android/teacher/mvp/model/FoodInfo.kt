/*
 * Mutable dish record whose formula entries feed the text summary built by getDesc.
 */
package com.miritix.skdy.android.teacher.mvp.model

class FoodInfo {
    var dishname: String? = null
    var foodType: Int? = null
    var id: String? = null
    var img: String? = null
    var status: Int = 0
    var typeName: String? = null
    var formula: List<FormulaInfo> = ArrayList()//配料信息
    /**
     * Appends name, weight and "g;" for each formula entry, so rice with 50 gives "rice50g;"; an
     * empty list gives an empty string, and a null name or weight prints as null.
     */
    fun getDesc():String{
        val sb = StringBuffer()
        formula.forEach {
            sb.append("${it.dishname}${it.weight}g;")
        }
        return sb.toString()
    }
}
