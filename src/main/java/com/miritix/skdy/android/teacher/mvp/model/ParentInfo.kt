/*
 * Pairs an optional main guardian with a guardian list that starts empty.
 */
package com.miritix.skdy.android.teacher.mvp.model

class ParentInfo {
    var mainGuardian : ParentModel?=null
    var guardians : MutableList<ParentModel> = mutableListOf()
}
