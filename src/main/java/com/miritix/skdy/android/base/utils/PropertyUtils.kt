/*
 * Looks up string settings, such as the image, API and upload base URLs, in conf.properties on the
 * classpath and remembers each value it finds in a map.
 */
package com.miritix.skdy.android.base.utils

import java.util.Properties
import kotlin.jvm.JvmStatic

object PropertyUtils {
    const val BASE_IMG_URL = "img"
    const val BASE_API_URL = "api"
    const val BASE_IMG_UPLOAD_URL = "imgUpload"
    const val RESIZE = "resize"

    private val cacheMap: MutableMap<String, String> = mutableMapOf()

    @JvmStatic
    fun getPropertiesByName(name: String): String {
        val cache = cacheMap[name]
        if (!cache.isNullOrBlank()) return cache

        val props = Properties()
        val result = PropertyUtils::class.java.classLoader.getResourceAsStream("conf.properties")
            .use {
                props.load(it)
                props.getProperty(name)
            }
        // Only found values are cached, so a missing key reopens and rereads the file on every
        // call and yields an empty string.
        result?.apply {
            cacheMap[name] = this
        }
        return result ?: ""
    }
}
