/*
 * Declares the session operations an implementation provides: storing a login reply, checking
 * login state, reading the token, org code and user data, saving, and logging out from an
 * activity.
 */
package com.miritix.skdy.android.base.contract;

import android.app.Activity;

import com.miritix.skdy.android.base.model.BackUserInfo;
import com.miritix.skdy.android.base.model.UserInfo;

/**
 * 用户身份信息契约
 */
public interface UserContract {

    void initUser();

    boolean updateUserDate(BackUserInfo stu);

    boolean loginSuccess(BackUserInfo token);

    boolean isUserLogin();

    String getToken();

    String getOrgCode();

    UserInfo getUserData();

    void saveSelf();

    void loginOut(Activity context);

}
