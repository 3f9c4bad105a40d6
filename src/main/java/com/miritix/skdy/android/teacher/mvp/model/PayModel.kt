/*
 * Holds child and adult payment amounts as floats, both initially null.
 */
package com.miritix.skdy.android.teacher.mvp.model

class PayModel {
    /**
     * 儿童支付
     */
    var childPayment: Float? = null

    /**
     * 成人支付
     */
    var adultPayment: Float? = null
}
