/*
 * Holds two nullable file strings, one for medicine and one for signing.
 */
package com.miritix.skdy.android.teacher.mvp.model

class FileInfo {
    var medicineFile: String? = null
    var signFile: String? = null
}
