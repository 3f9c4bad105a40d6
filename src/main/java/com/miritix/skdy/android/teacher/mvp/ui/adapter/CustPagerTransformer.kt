package com.miritix.skdy.android.teacher.mvp.ui.adapter

/** The calendar's page transformer serves the home pagers too. */
typealias CustPagerTransformer = com.necer.CustPagerTransformer
