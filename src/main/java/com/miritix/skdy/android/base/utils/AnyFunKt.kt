/*
 * Runs the block on the receiver only when other is non-null and equal.
 */
package com.miritix.skdy.android.base.utils

inline fun <T> T.equalToFun(other:Any?, block:T.()->Unit){
    if (other!=null&&other==this) {
        this.block()
    }
}
