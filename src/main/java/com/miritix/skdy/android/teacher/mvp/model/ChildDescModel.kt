/*
 * Carries one descriptive entry for a child as constructor properties. type defaults to 1, and
 * every other field is a nullable string that defaults to null, so callers can pass any subset by
 * name.
 */
package com.miritix.skdy.android.teacher.mvp.model

class ChildDescModel constructor(
        var type: Int = 1,
        var path: String? = null,
        var name: String? = null,
        var gender: String? = null,
        var typeDesc: String? = null,
        var typeStatus: String? = null,
        var typeName: String? = null,
        var typePrescription: String? = null,
        var typeFrequency: String? = null,
        var typeDate: String? = null,
        var typeReason: String? = null,
        var typeTime: String? = null
)
