/*
 * Holds meal counts and an image string, all nullable and null until set.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MealsInfo {
    var mealsType: Int? = null
    var foodsCount: Int? = null
    var replaceFoodCount: Int? = null
    var headPath: String? = null
}
