/*
 * View callbacks that report login and registration results as an int code together with an
 * HttpException.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.http.HttpException;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface ILoginOrRegiserView extends IBaseView {
    void loginResult(int result, HttpException exception);

    void registerResult(int result, HttpException exception);

}
