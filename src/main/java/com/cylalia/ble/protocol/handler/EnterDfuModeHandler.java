package com.cylalia.ble.protocol.handler;

import com.cylalia.ble.callback.EnterDfuModeCallback;

/**
 * Handles enter-DFU-mode status (commands 400 and 401).
 */
final class EnterDfuModeHandler {

    /**
     * Notify the DFU result callback.
     */
    public static void notifyDfuResult(int command, int status, int i) {
        // Commands 400 and 401 are handled alike. Status 0 is success, 1 to 3 map to specific
        // errors, and any other value, including a negative one, becomes PARA_OTHER.
        if (status == 0) {
            EnterDfuModeCallback.onSuccess();
        } else {
            EnterDfuModeCallback.DfuError error;
            if (status == 1) {
                error = EnterDfuModeCallback.DfuError.LOW_BATTERY;
            } else if (status == 2) {
                error = EnterDfuModeCallback.DfuError.DEVICE_NOT_SUPPORT;
            } else if (status == 3) {
                error = EnterDfuModeCallback.DfuError.PARA_ERROR;
            } else {
                error = EnterDfuModeCallback.DfuError.PARA_OTHER;
            }
            EnterDfuModeCallback.onFailed(error);
        }
    }

    @SuppressWarnings("unused")
    public static void onDataIgnored(int command, byte[] data, int i) {
    }

    /**
     * @param command parsed command code
     * @return true when the packet belongs to the DFU family
     */
    public static boolean isDfuCommand(int command) {
        return command == 400
                || command == 401;
    }
}
