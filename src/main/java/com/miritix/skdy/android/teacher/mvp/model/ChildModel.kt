/*
 * Describes one child with identity and class fields, flags for entrust, medication, leave and
 * attendance, a selection state and allergy information. Six constructors each fill a different
 * subset of the fields. The remaining fields stay null, false or empty, so callers must check the
 * nullable fields before use.
 */
package com.miritix.skdy.android.teacher.mvp.model

class ChildModel {
    var childId: String? = null
    var classCurrent: String? = null

    var headPath: String? = null
    var name: String? = null
    var age: String? = null
    var birth: String? = null
    var orgCode: String? = null
    var sex: Int? = null

    var hasEntrust: Int? = null //是否有委托授权
    var hasMedcine: Int? = null //是否有服药提交
    var hasLeave: Int? = null //是否有请假信息
    var hasAttend: Int? = null
    var status: Int? = null
    var className: String? = null
    var homeworkSubmitId: String? = null //作业id
    var birthday: String? = null //生日


    var isCheck: Boolean = false //选中状态

    var allergyInfo: MutableList<String> = mutableListOf() //过敏信息

    /**
     * The array has exactly four slots, all null until assigned. Only indices 0 to 3 are valid,
     * and any other index throws ArrayIndexOutOfBoundsException.
     */
    var list: Array<CbModel?> = arrayOfNulls(4)

    constructor(headPath: String?) {
        this.headPath = headPath
    }

    constructor(name: String?, sex: Int?, headPath: String?) {
        this.headPath = headPath
        this.name = name
        this.sex = sex
    }

    constructor(headPath: String?, name: String?, age: String?, sex: Int?, className: String?) {
        this.headPath = headPath
        this.name = name
        this.age = age
        this.sex = sex
        this.className = className
    }

    /**
     * This is the only constructor that sets birthday. No constructor sets birth.
     */
    constructor(headPath: String?, name: String?, age: String?, sex: Int?, className: String?, birthday: String?) {
        this.headPath = headPath
        this.name = name
        this.age = age
        this.sex = sex
        this.className = className
        this.birthday = birthday
    }

    constructor(headPath: String?, name: String?) {
        this.headPath = headPath
        this.name = name
    }

    /**
     * Leaves every field at its default, so the object can be created empty and filled one field
     * at a time.
     */
    constructor()

}
