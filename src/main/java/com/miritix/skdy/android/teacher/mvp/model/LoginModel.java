package com.miritix.skdy.android.teacher.mvp.model;

/** Login form; Gson sends it as the sign-in body. */
public class LoginModel {
    private String userName;
    private String pwd;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
