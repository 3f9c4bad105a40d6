/*
 * Holds six nullable image strings for one certificate, such as front, back, cover and visa
 * images. All of them stay null until set.
 */
package com.miritix.skdy.android.teacher.mvp.model

class CertificateFile {

    var frontImage: String? = null
    var backImage: String? = null
    var coverImage: String? = null
    var numberImage: String? = null
    var picImage: String? = null
    var visaImage: String? = null
}
