package com.miritix.skdy.android.teacher.mvp.model

/**
 * Element of DynamicDescModel.list; no field is read.
 */
class DynamicSonModel
