/*
 * Mutable id, count and name record. The constructor copies its arguments into the fields, with
 * num defaulting to 0.
 */
package com.miritix.skdy.android.base.ver

class ContrastBean(id: String?, num:Int? = 0, name: String) {
    var id :String ? =""
    var num :Int ? = 0
    var name = ""
    init {
        this.id = id
        this.num = num
        this.name = name
    }
}
