/*
 * Public data holder for an account's login state and profile, with open fields and four
 * constructors. The constructors build an empty entity, a token alone, a login flag with token and
 * device id, or the full profile. Fields a constructor skips keep Java defaults: null strings,
 * false flags and zero validTime. toString prints only the name, token, ssoid and device id.
 */
package com.torlevex.usercenter.api.entity;

import com.platform.usercenter.basic.annotation.Keep;

@Keep
public class PublicAccountEntity {

    /**
     * 登陆信息
     */
    public String accountName;
    public String token;
    public String ssoid;

    public String deviceId;
    public boolean isLogin;

    public long validTime;

    /**
     * 基本信息
     */
    // 头像
    public String avatarUrl;
    // 绑定邮箱
    public String boundEmail;
    // 绑定电话
    public String boundPhone;
    // 国家
    public String country;
    public String countryCallingCode;
    public String status;
    public String userName;
    public boolean userNameNeedModify;
    // 性别
    public String gender;

    public String jsonString;

    public String registerTime;

    public PublicAccountEntity() {
    }


    public PublicAccountEntity(String token) {
        this.token = token;
    }

    /**
     * isLogin is set only here or by direct assignment; the full constructor leaves it false.
     */
    public PublicAccountEntity(boolean isLogin, String token, String deviceId) {
        this.isLogin = isLogin;
        this.token = token;
        this.deviceId = deviceId;
    }

    /**
     * Parameter order differs from field order: gender comes before userNameNeedModify and
     * validTime, so positional calls must follow this signature.
     */
    public PublicAccountEntity(String accountName,
                               String token,
                               String ssoid,
                               String deviceId,
                               String avatarUrl,
                               String boundEmail,
                               String boundPhone,
                               String country,
                               String countryCallingCode,
                               String status,
                               String userName,
                               String gender,
                               boolean userNameNeedModify,
                               long validTime,
                               String jsonString,
                               String registerTime) {
        this.accountName = accountName;
        this.token = token;
        this.ssoid = ssoid;
        this.deviceId = deviceId;
        this.avatarUrl = avatarUrl;
        this.boundEmail = boundEmail;
        this.boundPhone = boundPhone;
        this.country = country;
        this.countryCallingCode = countryCallingCode;
        this.status = status;
        this.userName = userName;
        this.gender = gender;
        this.userNameNeedModify = userNameNeedModify;
        this.validTime = validTime;
        this.jsonString = jsonString;
        this.registerTime = registerTime;
    }

    @Override
    public String toString() {
        // Labels the token as authToken and the class as AccountEntity, so log output uses those
        // names rather than the real field and class names.
        return "AccountEntity{" +
                "accountName='" + accountName + '\'' +
                ", authToken='" + token + '\'' +
                ", ssoid='" + ssoid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
