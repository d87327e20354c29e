/*
 * Callback that HandlerUtil uses to hand each main-thread message to its owner.
 */
package com.lanmenix.link.sport.base;

import android.os.Message;

public interface OnHandlerCallBack {
    void  onMessageCallBack(Message msg);
}
