/*
 * Declares a push provider, usable as an ARouter IProvider, that requests a push id or token
 * through callbacks, exposes both, and registers.
 */
package com.lanmenix.iot.push.pushMode;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBasePushBean extends IProvider {

    void requestPushId(IRequestState<String> callBack);

    void requestToken(ITokenState<String> callBack);

    /**
     * 获取pushId
     */
    String getPushId();

    /**
     * 获取token
     */
    String getToken();


    /**
     * 注册
     */
    void register();
}
