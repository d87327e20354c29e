/*
 * Bridges bind, phone-message-notice and reboot events from the BLE library to one push callback,
 * with a single instance serving all three. Bind outcomes map to ack or error values. Success
 * gives ack true and need-auth gives ack false. Cancel gives error 1, reject gives error 2, and a
 * bind failure passes its error object on. All the notice events are ignored, except that a call
 * event ends the notice registration.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.BindCallBack;
import com.cylalia.ble.callback.PhoneMsgNoticeCallBack;
import com.cylalia.ble.callback.RebootCallback;

/**
 * Serves bind, message-notice and reboot events. The shared onSuccess removes both the bind and
 * reboot registrations; every other handler removes only one registration.
 * pushCallback is used without a null check, so it must be non-null.
 */
public class IdoNotificationCallback implements
        BindCallBack.ICallBack,
        PhoneMsgNoticeCallBack.ICallBack,
        RebootCallback.ICallBack {

    private com.lanmenix.iot.common.IPushCallback pushCallback;

    public IdoNotificationCallback(com.lanmenix.iot.common.IPushCallback callback) {
        this.pushCallback = callback;
    }

    /**
     * The first call event removes this instance's message-notice registration; the other notice
     * handlers leave it in place.
     */
    @Override
    public void onCalling() {
        BLEManager.unregisterPhoneMsgNoticeCallBack(this);
    }

    @Override
    public void onStopCall() {

    }

    @Override
    public void onUnReadMessage() {

    }

    @Override
    public void onV3MessageNotice(int noticeType) {

    }

    @Override
    public void onNewMessage() {

    }

    @Override
    public void onStartBind() {

    }

    /**
     * A bind success and a reboot success both land here and both report ack true, so the push
     * callback cannot tell which one it was.
     */
    @Override
    public void onSuccess() {
        BLEManager.unregisterBindCallBack(this);
        BLEManager.unregisterRebootCallBack(this);
        pushCallback.onPushAck(true);
    }

    /**
     * Only the reboot registration is removed here, and the error value is null, unlike bind
     * failures, which carry an error object.
     */
    @Override
    public void onFailed() {
        BLEManager.unregisterRebootCallBack(this);
        pushCallback.onPushError(null);
    }

    @Override
    public void onFailed(BindCallBack.BindFailedError bindFailedError) {
        BLEManager.unregisterBindCallBack(this);
        pushCallback.onPushError(bindFailedError);
    }

    @Override
    public void onCancel() {
        BLEManager.unregisterBindCallBack(this);
        // A cancel is reported as error code 1, which keeps it apart from a reject (2).
        pushCallback.onPushError(1);
    }

    @Override
    public void onReject() {
        BLEManager.unregisterBindCallBack(this);
        pushCallback.onPushError(2);
    }

    /**
     * Needing auth is reported as ack false rather than as an error, and the bind registration is
     * dropped.
     */
    @Override
    public void onNeedAuth() {
        BLEManager.unregisterBindCallBack(this);
        pushCallback.onPushAck(false);
    }

}
