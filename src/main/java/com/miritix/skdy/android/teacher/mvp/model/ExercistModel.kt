package com.miritix.skdy.android.teacher.mvp.model

/** The same record as FamilyDayModel. */
typealias ExercistModel = FamilyDayModel
