/*
 * Callback contract through which each push message is handed to its receiver.
 */
package com.calrovia.plugin.ble.device.logic.control.push;

public interface IPushMessageListener {

    void onPushMessageNotify(IPushMessage pushMessage);
}
