/*
 * Keeps the logged-in user's state in two in-memory objects and mirrors them to two PreTools
 * stores: consumer for the login response and user for the teacher profile. initUser loads the
 * saved values into the objects. updateUserDate and loginSuccess merge new data and save it, and
 * loginOut clears the token and goes back to the login screen.
 */
package com.miritix.skdy.android.base.c

import android.app.Activity

import com.miritix.skdy.android.base.contract.UserContract
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.utils.Utils
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.commons.utils.PreTools

object UserContractImpl : UserContract {

    private val backUserInfo = BackUserInfo()
    private val userInfo = UserInfo()

    /**
     * These stores are created when the object is first accessed, so AppManager.instance must
     * already be available by then.
     */
    private val pres = PreTools(AppManager.instance, "consumer")
    private val presUser = PreTools(AppManager.instance, "user")

    override fun updateUserDate(userInfo: BackUserInfo?): Boolean {
        // The teacher fields are merged and both stores saved only when the merge into
        // backUserInfo reports success.
        return if (BeanUtils.mergeObject(backUserInfo, userInfo)) {
            BeanUtils.mergeObject(this.userInfo, userInfo?.teacher)
            saveSelf()
            true
        } else {
            false
        }
    }

    override fun saveSelf() {
        BeanUtils.putObjectInPre(backUserInfo, pres)
        BeanUtils.putObjectInPre(userInfo, presUser)
    }

    override fun loginSuccess(userInfo: BackUserInfo?): Boolean =
        if (userInfo?.token?.isNotEmpty() == true) updateUserDate(userInfo) else false


    override fun loginOut(activity: Activity?) {
        // Only the token is cleared and other saved fields stay, so isUserLogin returns false
        // afterwards.
        backUserInfo.token = ""
        saveSelf()
        activity?.finish()
        Utils.start("/app/LoginActivity").navigation(activity)
    }

    override fun isUserLogin(): Boolean = !backUserInfo.token.isNullOrBlank()

    override fun getToken(): String? = backUserInfo.token ?: ""

    override fun getUserData(): UserInfo = userInfo

    /**
     * Returns a fixed default code when no pclassOrgCode is stored.
     */
    override fun getOrgCode(): String? = backUserInfo.pclassOrgCode ?: "skdy_cd001"

    override fun initUser() {
        BeanUtils.getObjectPre(backUserInfo, pres)
        BeanUtils.getObjectPre(userInfo, presUser)
    }
}
