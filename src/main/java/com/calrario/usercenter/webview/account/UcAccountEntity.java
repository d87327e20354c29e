/*
 * Deprecated plain holder for login fields and display profile fields; UcAccountApiProvider fills
 * it from account JSON and sets authToken separately.
 */
package com.calrario.usercenter.webview.account;

/**
 * 账号信息
 */
@Deprecated
public class UcAccountEntity {

    /**
     * 登录信息
     */
    public String accountName;
    public String authToken;
    public String ssoid;
    public String deviceId;

    /**
     * 用户信息
     */
    public String avatar;
    public String showUserName;
    public String country;
}
