package com.miritix.skdy.android.teacher.mvp.model

class NutritionInfo {
    var name: String? = null
    /**
     * Summed in place by RecipesSonActivity when totals are merged by name.
     */
    var content: Float? = null
    var unit: String? = null
}
