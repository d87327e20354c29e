package com.lanmenix.link.bean;

/**
 * The user record the account server returns (HEALTH api/userbody/get and login): body data,
 * profile texts and the account's own user info, as a nested JSON string (userinfo) or, in the
 * older login flow, as an object (userInfo). sex is 1 male, 2 female, 0 unset.
 */
public class RealMeResuletBean {
    public String realmeId;
    public int height;
    public float weight;
    public String birthday;
    public int sex;
    public String nickName;
    public String image;
    public String region;
    public String userinfo;
    public User userInfo;

    public static class User {
        public String userId;
        public String country;
        public String birthday;
        public String sex;
    }

}
