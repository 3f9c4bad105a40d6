/*
 * Extensions that run a prepared Postcard and return its Fragment. Any other result opens
 * "/other/EmptyActivity" and returns null.
 */
@file:JvmName("UtilsKt")

package com.miritix.skdy.android.base.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard

/**
 * 页面跳转
 */
fun Postcard.navigationPostCardFra():Fragment?{
    return  navigation() as? Fragment ?: kotlin.run { Utils.navigation("/other/EmptyActivity")
        null
    }
}
/**
 * 页面跳转
 */
fun Postcard.navigationPostCardFra(context: Context):Fragment?{
    // Passes the context to navigation, but the fallback still uses the context-free route.
    return  navigation(context) as? Fragment ?: kotlin.run { Utils.navigation("/other/EmptyActivity")
        null
    }
}
