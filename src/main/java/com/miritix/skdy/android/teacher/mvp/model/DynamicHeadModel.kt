/*
 * Serializable pair of lists, CbModel entries and ChildModel entries, both created empty.
 */
package com.miritix.skdy.android.teacher.mvp.model

import java.io.Serializable

class DynamicHeadModel : Serializable {
    val list: MutableList<CbModel> = mutableListOf()
    val child: MutableList<ChildModel> = mutableListOf()
}
