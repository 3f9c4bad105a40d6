/*
 * One day's label with its meal entries and nutrition entries, which may be null.
 */
package com.miritix.skdy.android.teacher.mvp.model

class WeekInfo {
    var week: String? = null
    var mealsCount: MutableList<MealsInfo> = mutableListOf()
    var nutritionInfo: MutableList<NutritionInfo?> = mutableListOf()
}
