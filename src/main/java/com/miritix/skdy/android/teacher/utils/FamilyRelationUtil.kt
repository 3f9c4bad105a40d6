/*
 * Maps a family-relation code, given as any object, to its text in the family_relation string
 * array.
 */
package com.miritix.skdy.android.teacher.utils

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.teacher.R

//家庭关系
object FamilyRelationUtil {

    fun getFamilyRelationText(familyRelation: Any): String {
        val familyRelationArray = AppManager.getInstance().resources.getStringArray(R.array.family_relation)
        // Matching on toString lets both Int 3 and Double 3.0 map to the same entry, which is
        // index 2. Code n uses index n-1, so the array needs at least 12 entries.
        when (familyRelation.toString()) {
            "1", "1.0" -> return familyRelationArray[0]
            "2", "2.0" -> return familyRelationArray[1]
            "3", "3.0" -> return familyRelationArray[2]
            "4", "4.0" -> return familyRelationArray[3]
            "5", "5.0" -> return familyRelationArray[4]
            "6", "6.0" -> return familyRelationArray[5]
            "7", "7.0" -> return familyRelationArray[6]
            "8", "8.0" -> return familyRelationArray[7]
            "9", "9.0" -> return familyRelationArray[8]
            "10", "10.0" -> return familyRelationArray[9]
            "11", "11.0" -> return familyRelationArray[10]
            "12", "12.0" -> return familyRelationArray[11]
        }
        // Any other value, such as 0, 13 or 3.5, yields an empty string.
        return ""
    }

}
