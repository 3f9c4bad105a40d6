/*
 * Splits images into rows for a staggered layout. logic walks the map in its iteration order and
 * starts a row at each image not yet placed. logicRecursion adds the widths of consecutive keys
 * until the total exceeds 2·w·(1−u), then scales every image in the row by w divided by that
 * total. For example, with w=100 and u=0.2 the limit is 160, so widths 90 and 80 give 170 and a
 * factor of about 0.588. isAdd marks the images already placed.
 */
package com.miritix.skdy.android.teacher.utils

import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgWHModel

object StaggeredUtils {
    /**
     * 图片
     * 计算瀑布流问题需要的逻辑
     * u  可接受范围
     */
    fun logic(width: Float?, mTemp: MutableMap<Int, ImgModel>, u: Float = 0.20f): MutableList<ImgModel> {
        val listWH = mutableListOf<ImgModel>()
        width?.let { w ->
            mTemp.forEach { (i, imgModel) ->
                if (!imgModel.isAdd) {
                    imgModel.list.clear()
                    logicRecursion(0f, w, u, i, mTemp, imgModel, listWH)
                    //数据反转下
                    imgModel.list.reverse()
                    listWH.add(imgModel)
                }
            }
        }

        return listWH
    }

    private fun logicRecursion(wNow: Float, w: Float, u: Float, index: Int, mTemp: MutableMap<Int, ImgModel>, imgModel: ImgModel, listWH: MutableList<ImgModel>): Float {
        var widthNow = wNow
        var f: Float = if (wNow == 0.0f) {
            0.0f
        } else w / widthNow

        // If the next key is missing, the row ends early and returns w divided by the width summed
        // so far, so the row still fills w.
        if (mTemp.containsKey(index))
            mTemp[index]?.let {
                widthNow += it.width!!
                if (widthNow > 2 * w * (1 - u)) {
                    f = w / widthNow
                } else
                    f = logicRecursion(widthNow, w, u, index + 1, mTemp, imgModel, listWH)

                //赋值
                imgModel.list.add(ImgWHModel(it.width!! * f, it.height!! * f, it.path, index, it.type))
                mTemp[index]?.isAdd = true
            }
        return f
    }

    /**
     * 视频数量
     */
    fun videoSize(list: MutableList<ImgModel>): Int {
        var index = 0
        list.forEach {
            // Counts entries whose type is 2.
            if (it.type == 2) index++
        }
        return index
    }/**
     * 图片数量
     */
    fun imgSize(list: MutableList<ImgModel>): Int {
        var index = 0
        list.forEach {
            // Counts entries whose type is 1.
            if (it.type == 1) index++
        }
        return index
    }
}
