package com.evdelia.utils.commons.utils

import com.google.gson.Gson
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** Copies bean fields between objects and to and from preference files. */
object BeanUtils {
    private val gson = Gson()

    private fun fields(type: Class<*>): List<Field> =
        generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }.toList()

    /** Copies every non-null field of source into the same-named field of target. */
    fun mergeObject(target: Any?, source: Any?): Boolean {
        if (source == null || target == null) return false
        val targetFields = fields(target.javaClass).associateBy { it.name }
        for (f in fields(source.javaClass)) {
            val value = f.get(source) ?: continue
            val t = targetFields[f.name] ?: continue
            if (t.type.isInstance(value) || t.type.isPrimitive) {
                try {
                    t.set(target, value)
                } catch (e: IllegalArgumentException) {
                    // value does not convert to the target's primitive type; skip this field
                }
            }
        }
        return true
    }

    fun putObjectInPre(obj: Any, pre: PreTools) {
        val editor = pre.editor()
        for (f in fields(obj.javaClass)) {
            val value = f.get(obj)
            if (value == null) editor.remove(f.name) else editor.putString(f.name, gson.toJson(value))
        }
        editor.commit()
    }

    fun getObjectPre(obj: Any, pre: PreTools) {
        for (f in fields(obj.javaClass)) {
            val json = pre.preferences.getString(f.name, null) ?: continue
            f.set(obj, gson.fromJson(json, f.genericType))
        }
    }
}
