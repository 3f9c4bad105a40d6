package com.miritix.skdy.android.teacher.mvp.model

/**
 * Row of the list template screen; no field is read.
 */
class ListModel
