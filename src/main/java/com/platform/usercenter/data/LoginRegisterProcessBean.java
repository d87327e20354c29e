package com.platform.usercenter.data;

/**
 * The result of a finished login or register in the account screens: the login type it went
 * through (remembered as the last login config) and the signed-in user.
 */
public class LoginRegisterProcessBean {
    public String mType;
    public UserInfo mUserInfo;
}
