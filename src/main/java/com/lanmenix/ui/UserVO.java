/*
 * Carries user data to view callbacks; the shown getUserInfo implementations read only userBean
 * from it.
 */
package com.lanmenix.ui;

import android.graphics.Bitmap;

import com.lanmenix.iot.common.domain.UserInfoDomain;

public class UserVO {


    public UserInfoDomain userBean;
    public UserInfoDomain orignBean;
    public String sexStr;
    public String birthday;
    public String heightStr;
    public String weightStr;
    public Bitmap headerBitmap;
 
}
