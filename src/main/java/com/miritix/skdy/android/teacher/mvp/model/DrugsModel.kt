/*
 * Holds one drug entry as three optional strings, set one by one or all together through the
 * three-argument constructor.
 */
package com.miritix.skdy.android.teacher.mvp.model

class DrugsModel {
    constructor()
    constructor(drugs: String?, metering: String?, usage: String?) {
        this.drugs = drugs
        this.metering = metering
        this.usage = usage
    }

    var drugs: String? = null
    var metering: String? = null
    var usage: String? = null
}
