/*
 * Holds a date string and a week string; the two-argument constructor sets both at once.
 */
package com.miritix.skdy.android.teacher.mvp.model

class DateModel {
    constructor()
    constructor(date: String?, week: String?) {
        this.date = date
        this.week = week
    }

    var week: String? = null
    var date: String? = null
}
