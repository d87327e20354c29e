/*
 * Recognises the reboot command 403 and reports its outcome to RebootCallback, treating an inner
 * result of 0 as success.
 */
package com.cylalia.ble.protocol.handler;

import com.cylalia.ble.callback.RebootCallback;

final class RebootHandler {
    public static boolean isRebootCommand(int cmd) {
        return cmd == 403;
    }

    public static void onRebootData(int cmd, byte[] data, int status) {
    }

    public static void handleRebootResult(int cmd, int resultInner, int resultOuter) {
        boolean isOK = (resultInner == 0);
        RebootCallback.onRebootResult(isOK);
    }
}
