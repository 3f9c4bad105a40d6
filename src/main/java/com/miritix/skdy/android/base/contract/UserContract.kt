package com.miritix.skdy.android.base.contract

import android.app.Activity
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.UserInfo

/**
 * 用户身份信息契约
 */
interface UserContract {

    fun initUser()

    fun updateUserDate(stu: BackUserInfo): Boolean

    fun loginSuccess(token:BackUserInfo):Boolean

    fun isUserLogin(): Boolean

    /**
     * Return types are non-null, so implementations must return something even when nobody is
     * logged in.
     */
    fun getToken(): String

    fun getOrgCode(): String

    fun getUserData(): UserInfo

    fun saveSelf()

    fun loginOut(context: Activity?)

}
