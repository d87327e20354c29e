/*
 * Mutable data holder filled field by field through its setters, with no checks on the values. Two
 * fields differ only in letter case: userinfo holds the raw nested JSON text, and userInfo holds
 * its parsed form, which stays null until setUserInfo is called.
 */
package com.lanmenix.iot.account.internal.bean;

/**
 * The user record that api/userbody/userinfo/get returns. userinfo comes as a nested JSON string;
 * the login presenter parses it into {@link UserInfo} and sets it back with setUserInfo.
 */
public class AccountServerBean {

    private String userId;
    private String realmeId;
    private String nickName;
    private String image;
    private String region;
    private String birthday;
    private int sex;
    private float height;
    private float weight;
    private String userinfo;
    /**
     * transient keeps this field out of Java serialization and out of Gson's default field
     * mapping. The parsed object therefore only arrives through setUserInfo.
     */
    private transient UserInfo userInfo;

    public String getUserId() {
        return userId;
    }

    public String getRealmeId() {
        return realmeId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImage() {
        return image;
    }

    public String getRegion() {
        return region;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * The raw nested JSON text; it is null when the server left it out.
     */
    public String getUserinfo() {
        return userinfo;
    }

    /**
     * Null until the parsed value has been set back.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    // Setters: the network layer's JSON converter fills the bean through them.
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRealmeId(String realmeId) {
        this.realmeId = realmeId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Only getters, so its fields can be filled only by reflection-based parsing of the userinfo
     * text.
     */
    public static class UserInfo {
        private String userName;
        private String country;

        public String getUserName() {
            return userName;
        }

        public String getCountry() {
            return country;
        }
    }
}
