/*
 * Recognises phone message-notice commands and forwards them to PhoneMsgNoticeCallBack. Codes 410
 * to 414 and 5012 pass isNoticeCommand. Data for 5012 goes to onNoticeData with its status, while
 * actions 410, 411 and 412 each trigger their own callback.
 */
package com.cylalia.ble.protocol.handler;

import com.cylalia.ble.callback.PhoneMsgNoticeCallBack;

final class PhoneMsgNoticeHandler {
    static boolean isNoticeCommand(int cmd) {
        switch (cmd) {
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
                return true;
            default:
                if (cmd == 5012) {
                    return true;
                }

                return false;
        }
    }

    public static void handleNoticeData(int cmd, byte[] data, int status) {
        if (cmd == 5012) {
            PhoneMsgNoticeCallBack.onNoticeData(status);
        }
    }

    public static void dispatchNoticeAction(int cmd, int outerCode1, int sdkResult) {
        switch (cmd) {
            case 410:
                PhoneMsgNoticeCallBack.onNoticeAction410();
                break;
            case 411:
                PhoneMsgNoticeCallBack.onNoticeAction411();
                break;
            case 412:
                PhoneMsgNoticeCallBack.onNoticeAction412();
                break;
            // Codes 413 and 414 pass isNoticeCommand but reach this branch and return without a
            // callback.
            default:
                return;
        }

    }
}
