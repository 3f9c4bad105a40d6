package com.miritix.skdy.android.base.model.post

/**
 * JSON body of the list template request: the pager wrapped as "pager".
 */
class PostStateBean(var pager: PostPagerBean)
