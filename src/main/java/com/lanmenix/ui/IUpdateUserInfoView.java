/*
 * View callbacks that report the outcome of saving user info, uploading a header image and
 * updating each profile field; every one except uploadHeader passes a boolean.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IUpdateUserInfoView extends IBaseView {

    void saveUserInfo(boolean isSuccess);

    void uploadHeader(String isSuccess);

    void updateSex(boolean isSuccess);

    void updateHeight(boolean isSuccess);

    void updateBirthday(boolean isSuccess);

    void updateWeight(boolean isSuccess);

    void updateUserName(boolean isSuccess);

    void updateGoal(boolean isSuccess);

}
