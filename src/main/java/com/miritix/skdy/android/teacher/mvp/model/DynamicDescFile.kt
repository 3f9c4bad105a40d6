package com.miritix.skdy.android.teacher.mvp.model

/** The same record as ContentInfo. */
typealias DynamicDescFile = ContentInfo
