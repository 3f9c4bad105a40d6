package com.miritix.skdy.android.teacher.mvp.model

/** One health-check item and its result text. */
class HealthModel(var name: String?, var type: String?)
