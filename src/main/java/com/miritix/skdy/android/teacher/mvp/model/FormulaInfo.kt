/*
 * One ingredient entry with an untyped weight and its nutrition list.
 */
package com.miritix.skdy.android.teacher.mvp.model

class FormulaInfo {
    var dishname: String? = null
    var id: String? = null
    var weight: Any? = null
    var nutritionInfo: List<NutritionInfo> = ArrayList()
}
