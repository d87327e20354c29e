/*
 * View callback that receives the user's data as a UserVO.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IGetUserInfoView extends IBaseView {

    void getUserInfo(UserVO userVO);

}
