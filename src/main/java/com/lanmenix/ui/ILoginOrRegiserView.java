package com.lanmenix.ui;

import com.prinono.app.comm.lib.http.HttpException;
import com.lanmenix.base.IBaseView;

/**
 * Reports login and registration outcomes as a result code plus an HttpException.
 */
public interface ILoginOrRegiserView extends IBaseView {
    void loginResult(int result, HttpException exception);

    void registerResult(int result, HttpException exception);

}
