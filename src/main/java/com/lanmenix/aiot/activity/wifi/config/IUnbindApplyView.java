/*
 * View contract reporting whether submitting an unbind request succeeded or failed.
 */
package com.lanmenix.aiot.activity.wifi.config;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IUnbindApplyView  extends IBaseView {

    void showSubmitSuccess();

    void showSubmitError(int code, final String message);
}
