package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.mvp.IBaseView;

/**
 * View contract through which a presenter delivers a finished UserVO for display.
 */
public interface IGetUserInfoView extends IBaseView {


    void showUserInfo(UserVO userInfo);
}
