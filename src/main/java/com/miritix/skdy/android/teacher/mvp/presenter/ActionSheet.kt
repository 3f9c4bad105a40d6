/*
 * Two extension functions open a scrolling date or date-and-time picker built on the TextView's
 * context. The selectable range runs from January 1 ten years before the current year to December
 * 31 ten years after it. Both set the cancel, precise-time and scroll-loop options the same way,
 * then show the picker with a starting value. setDatePicker starts from the TextView's own text
 * and writes the chosen value back into it. setDatePicker1 starts from the time argument and only
 * passes the choice to callback. On a null receiver the picker is built but never shown.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import android.widget.TextView
import com.necer.datepicker.CustomDatePicker
import com.necer.datepicker.DateFormatUtils
import java.util.Calendar

/**
 * 选择日期滚轮，有类型有设置默认日期，回调
 */
fun TextView?.setDatePicker(canShowTime: Boolean, scrollLoop: Boolean = true, cancelable: Boolean = false, callback: (String) -> Unit) =
        apply {
            // The range bounds come from the current year, so in 2024 they are "2014-01-01 00:00"
            // and "2034-12-31 00:00".
            val calendar = Calendar.getInstance()
            CustomDatePicker(
                    this?.context,
                    object : CustomDatePicker.Callback {
                        override fun onTimeSelected(timestamp: Long) {
                            // The TextView is updated before callback runs, so the callback
                            // already sees the new text.
                            this@setDatePicker?.text = DateFormatUtils.long2Str(timestamp, canShowTime)
                            callback.invoke(DateFormatUtils.long2Str(timestamp, canShowTime))
                        }
                    },
                    "${calendar.get(Calendar.YEAR) - 10}-01-01 00:00", "${calendar.get(Calendar.YEAR) + 10}-12-31 00:00").apply {
                /*是否可以取消*/
                setCancelable(cancelable)
                /*是否展示具体时间*/
                setCanShowPreciseTime(canShowTime)
                /* 是否允许滚动循环*/
                setScrollLoop(scrollLoop)
            }.let { picker ->
                this@setDatePicker?.let {
                    // An empty TextView falls back to the current moment, formatted with the same
                    // canShowTime flag used for selections.
                    picker.show(it.text.toString().ifEmpty {
                        val calendar = Calendar.getInstance()
                        DateFormatUtils.long2Str(calendar.timeInMillis, canShowTime)
                    })
                }
            }
        }


/**
 * 选择日期滚轮，有类型有设置默认日期，回调
 */
fun TextView?.setDatePicker1(canShowTime: Boolean, time: String, scrollLoop: Boolean = true, cancelable: Boolean = false, callback: (String) -> Unit) =
        apply {
            val calendar = Calendar.getInstance()
            CustomDatePicker(
                    this?.context,
                    object : CustomDatePicker.Callback {
                        override fun onTimeSelected(timestamp: Long) {
                            // Unlike setDatePicker, the receiver's text is left untouched, and the
                            // result reaches the caller only through callback.
                            callback.invoke(DateFormatUtils.long2Str(timestamp, canShowTime))
                        }
                    },
                    "${calendar.get(Calendar.YEAR) - 10}-01-01 00:00", "${calendar.get(Calendar.YEAR) + 10}-12-31 00:00").apply {
                /*是否可以取消*/
                setCancelable(cancelable)
                /*是否展示具体时间*/
                setCanShowPreciseTime(canShowTime)
                /* 是否允许滚动循环*/
                setScrollLoop(scrollLoop)
            }.let { picker ->
                this@setDatePicker1?.let {
                    // The starting value comes from time rather than the TextView's text, and an
                    // empty time falls back to now.
                    picker.show(time.ifEmpty {
                        val calendar = Calendar.getInstance()
                        DateFormatUtils.long2Str(calendar.timeInMillis, canShowTime)
                    })
                }
            }
        }
