package com.lanmenix.link.bean;

/** The account's user info inside RealMeResuletBean.userinfo. */
public class UserInfo {
    public String userId;
    public String country;
    public String userName;
}
