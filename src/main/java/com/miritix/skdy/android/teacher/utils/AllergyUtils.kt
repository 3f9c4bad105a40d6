/*
 * Turns allergen keys into display text. getName uses a fixed table of codes A01 to A12, and
 * getAllergyKeyToDesc pairs two resource string arrays by position.
 */
package com.miritix.skdy.android.teacher.utils

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.teacher.R

object AllergyUtils {
    fun getName(code: String): String {
        when (code) {
            "A01" -> return "花生及其制品"
            "A02" -> return "甲壳类动物及其制品"
            "A03" -> return "鱼类及其制品"
            "A04" -> return "蛋类及其制品"
            "A05" -> return "(树)坚果类及其制品"
            "A06" -> return "乳及乳制品(包含乳糖)"
            "A07" -> return "二氧化硫及亚硫酸盐"
            "A08" -> return "芹菜及其制品"
            "A09" -> return "芝麻籽及其制品"
            "A10" -> return "芥末及其制品"
            "A11" -> return "羽扇豆及其制品"
            "A12" -> return "软体动物及其制品"
        }
        // Any code outside the table yields an empty string.
        return ""
    }

    fun getAllergyKeyToDesc(key: String): String {
        var allergyKey = AppManager.getInstance().resources.getStringArray(R.array.allergy_key)
        var allergyDesc = AppManager.getInstance().resources.getStringArray(R.array.allergy_desc)
        var desc: String = ""
        // The loop has no break, so if a key appears twice the last match wins. allergy_desc must
        // be at least as long as allergy_key.
        for (i: Int in allergyKey.indices) {
            if (allergyKey[i] == key) {
                desc = allergyDesc[i]
            }
        }
        return desc
    }
}
