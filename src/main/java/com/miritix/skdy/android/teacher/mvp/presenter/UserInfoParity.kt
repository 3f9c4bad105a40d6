/*
 * Validates login, SMS-code and password input for presenters. Each function chains library
 * extension checks with && and passes each check a lambda that reports a fixed message through
 * err. A function returns true only when every check in its chain returns true.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.teacher.mvp.model.LoginModel
import com.evdelia.utils.commons.utils.parityEmpty
import com.evdelia.utils.commons.utils.parityEquals
import com.evdelia.utils.commons.utils.paritySize

object UserInfoParity {
    /**
     * The messages below write out 6-12 literally, so changing these bounds does not change them.
     */
    const val PSW_MIN = 6
    const val PSW_MAX = 12

    fun parityUserInfo(info: LoginModel, err: (msg: String) -> Unit): Boolean {
        val userName = info.userName
        val pwd = info.pwd
        // && stops at the first check that returns false, so the later checks and their err
        // lambdas are not reached.
        return parityUserName(userName, err)
            && pwd.parityEmpty { err("密码不能为空") }
            && pwd.paritySize(PSW_MIN, PSW_MAX) { err("请输入密码长度在6-12位之间") }
    }

    fun parityUserName(n: String?, err: (msg: String) -> Unit): Boolean {
        return n.parityEmpty { err("用户名不能为空") }
    }

    fun parityNameAndSms(n: String?, sms: String?, err: (msg: String) -> Unit): Boolean {
        return parityUserName(n, err) && paritySms(sms, err)
    }

    fun paritySms(n: String?, err: (msg: String) -> Unit): Boolean {
        return n.parityEmpty { err("验证码不能为空") }
            && n.paritySize(5, 5) { err("验证码长度错误") }
    }

    fun parityPsw(n1: String?, n2: String?, err: (msg: String) -> Unit): Boolean {
        return n1.parityEmpty { err("密码不能为空") }
            && n2.parityEmpty { err("密码不能为空") }
            && n1.paritySize(PSW_MIN, PSW_MAX) { err("密码长度请设置为6-12位") }
            && n1.parityEquals(n2) { err("两次输入的密码不一致") }
    }

    fun parityModifyPsw(
        old: String?, n1: String?, n2: String?, err: (msg: String) -> Unit,
    ): Boolean {
        // The old password is checked before the new pair, so a failure on it skips parityPsw.
        return old.paritySize(PSW_MIN, PSW_MAX) { err("请输入密码长度在6-12位之间") }
            && parityPsw(n1, n2, err)
    }
}
