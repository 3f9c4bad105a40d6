/*
 * Holds one record as flat mutable nullable properties, and every field is null until assigned.
 * Readings such as height, weight and body temperature are strings, so any arithmetic needs
 * parsing first; only flagBit and status are integers.
 */
package com.miritix.skdy.android.teacher.mvp.model

class MCSonInfo {
    var morningCheckId: String? = null
    var crtTime: String? = null
    var childId: String? = null
    var orgCode: String? = null
    var dataTime: String? = null
    var height: String? = null
    var weight: String? = null
    var bodyTemp: String? = null
    var bodyTempCheck: String? = null
    var handInsp: String? = null
    var nail: String? = null
    var cough: String? = null
    var herpes: String? = null
    var oral: String? = null
    var flagBit: Int? = null
    var faceImg: String? = null
    /**
     * Images are single string properties, not lists: there are four herpes slots and two each for
     * hand, ear and nostril.
     */
    var handImgA: String? = null
    var handImgB: String? = null
    var oralImg: String? = null
    var ear: String? = null
    var nostril: String? = null
    var eye: String? = null
    var hearing: String? = null
    var colorA: String? = null
    var colorB: String? = null
    var pm: String? = null//pm2.5
    var co: String? = null
    var formaldehyde: String? = null//甲醛
    var ambtemp: String? = null//温度
    var herpesImgA: String? = null
    var herpesImgB: String? = null
    var herpesImgC: String? = null
    var herpesImgD: String? = null
    var earImgA: String? = null
    var earImgB: String? = null
    var nostrilImgA: String? = null
    var nostrilImgB: String? = null
    var toothImg: String? = null
    var status: Int? = null
    /**
     * Each yc-prefixed field pairs with an unprefixed field of the same name, from bodyTemp
     * through content; ycTeacher alone has no unprefixed partner.
     */
    var ycBodyTemp: String? = null
    var ycBodyTempCheck: String? = null
    var ycHandInsp: String? = null
    var ycNail: String? = null
    var ycCough: String? = null
    var ycHerpes: String? = null
    var ycOral: String? = null
    var ycContent: String? = null
    var ycTeacher: String? = null
    var content: String? = null
}
