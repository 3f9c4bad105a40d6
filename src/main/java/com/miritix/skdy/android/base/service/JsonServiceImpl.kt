/*
 * Router serialization service backed by Gson, which builds a fresh Gson instance on every call.
 */
package com.miritix.skdy.android.base.service

import android.content.Context

import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson

import java.lang.reflect.Type

class JsonServiceImpl:SerializationService {
    override fun object2Json(instance: Any): String {
       return Gson().toJson(instance)
    }

    /**
     * Takes a reflected Type, so generic targets such as parameterized lists keep their element
     * type.
     */
    override fun <T : Any?> parseObject(input: String, clazz: Type): T {
        return Gson().fromJson<T>(input, clazz)
    }

    override fun <T : Any?> json2Object(text: String, clazz: Class<T>): T {
        return Gson().fromJson<T>(text, clazz)
    }

    override fun init(context: Context) {

    }
}
