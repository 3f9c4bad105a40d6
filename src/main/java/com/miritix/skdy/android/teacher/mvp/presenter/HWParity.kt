/*
 * Checks a homework model's content, begin time and end time in that order, reporting a message
 * through err; && stops at the first check that returns false.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.evdelia.utils.commons.utils.parityEmpty
import kotlin.Unit

object HWParity {

    fun parityHWAdd(model: HomeWorkModel, err: (String) -> Unit): Boolean {
        return parityEmpty(model.homework) {
            err("家园共育内容未填写")
        } && parityEmpty(model.beginTime) {
            err("请选择起始时间")
        } && parityEmpty(model.endTime) {
            err("请选择截至时间")
        }
    }

}
