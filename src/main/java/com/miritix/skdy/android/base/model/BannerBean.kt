package com.miritix.skdy.android.base.model

/** One banner page: a local image resource and its title. */
class BannerBean(var localImg: Int, var bannerName: String)
