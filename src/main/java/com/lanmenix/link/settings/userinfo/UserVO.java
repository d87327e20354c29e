package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.domain.UserInfoDomain;

/**
 * The user's profile as the profile screens show it: the stored record, the draft being edited
 * and the texts made from it.
 */
public class UserVO {
    public UserInfoDomain userInfo;
    public UserInfoDomain draft;
    public String genderText;
    public String birthdayText;
    public String heightText;
    public String weightText;
}
