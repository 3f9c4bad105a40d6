package com.miritix.skdy.android.teacher.mvp.model

class RecipesDescInfo {
    var recipesMealsId: String? = null
    var date: String? = null
    var week: String? = null
    var mealType: Int? = null
    var foods: List<FoodInfo>? = null
    var replaceFood: List<FoodInfo>? = null
    var allList: MutableList<FoodInfo> = mutableListOf()

    // Rebuilds allList from the foods followed by the replacement foods, which are marked with status 1
    fun allList(): List<FoodInfo> {
        // allList is a kept field, so clearing first stops repeated calls from appending
        // duplicates.
        allList.clear()
        allList.addAll(foods ?: mutableListOf())
        replaceFood?.forEach {
            // This status change is made on the FoodInfo objects themselves and remains after the
            // call returns.
            it.status = 1
        }
        allList.addAll(replaceFood ?: mutableListOf())
        return allList
    }
}
