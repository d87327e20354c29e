package com.lanmenix.iot.common.mvp;

import android.os.Message;

/**
 * Receives the messages that HandlerUtil delivers on the main thread.
 */
public interface OnHandlerCallBack {
    void onMessageCallBack(Message msg);
}
