/*
 * View callbacks for the start of login, its result, and logout.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface ILoginView extends IBaseView {
    void startLogin();
    void login(boolean needQueryServerUserInfo, int result);
    void logout();

}
