package app.ble.transfer.send.util;

/**
 * Checks the phone model string that BleTransfer picks its send parameters by.
 */
public final class DeviceModelChecker {
    private DeviceModelChecker() {
    }

    /** Throws when the model is missing, so the caller treats it as unknown. */
    public static void check(String model) {
        if (model == null) {
            throw new IllegalArgumentException("phone model is null");
        }
    }
}
