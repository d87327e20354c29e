/*
 * Event object that holds two public flags, isTimeout and isCancle, both set by its only
 * constructor.
 */
package com.platform.usercenter.account.presentation.event;

import com.platform.usercenter.basic.annotation.Keep;

@Keep
public class OnekeyFailEvent {
    public boolean isTimeout;
    public boolean isCancle;

    public OnekeyFailEvent(boolean isTimeout, boolean isCancle) {
        this.isTimeout = isTimeout;
        this.isCancle = isCancle;
    }
}
