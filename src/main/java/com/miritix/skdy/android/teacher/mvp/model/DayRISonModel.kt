package com.miritix.skdy.android.teacher.mvp.model

/** The same record as ChildModel. */
typealias DayRISonModel = ChildModel
