/*
 * Both static callbacks, one taking a status and one a payload, have empty bodies and do nothing.
 */
package com.cylalia.ble.protocol.handler;

/**
 * Handler whose callbacks take no action.
 */
final class NoOpHandler {

    @SuppressWarnings("unused")
    public static void onStatusIgnored(int command, int status, int i) {
    }

    @SuppressWarnings("unused")
    public static void onDataIgnored(int command, byte[] data, int i) {
    }
}
