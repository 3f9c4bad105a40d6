/*
 * Wraps one non-null ClassPhotoModel as a single event value. Two events are equal only when they
 * hold the same instance, because ClassPhotoModel does not override equals.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class ClassPhotoModelEvent(val data: ClassPhotoModel)
