package com.cylalia.ble.bluetooth;

/**
 * Whether the band's link is up and ready for commands. The connection sets it when the band is
 * bound and ready and clears it when the link breaks; until then the band counts as not
 * connected.
 */
public final class BleState {

    private static volatile boolean connected;

    private BleState() {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }
}
