/*
 * Keeps process-wide GATT UUIDs in static fields shared by all callers. The current service,
 * measurement, write and notify UUIDs all start from the standard heart-rate service and
 * heart-rate measurement constants. The static block parses each one from its string form and also
 * builds a one-element candidate array for each role. resetUuids restores every current UUID to
 * the first entry of its array and the payload size to 20. The getters return the current service
 * and write UUIDs.
 */
package com.lanmenix.iot.headset.tl.internal.connect;

import com.lanmenix.iot.headset.tl.internal.connect.ble.GattConnection;

import java.util.UUID;

/**
 * 蓝牙使用的UUID相关内容
 *
 * */
public class UUIDStorage {
    public static final UUID heartRateService =
            UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID heartRateMeasurement =
            UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    private static final String serviceUuidString;
    private static final String measurementUuidString;
    private static final String writeUuidString;
    private static final String notifyUuidString;
    private static int lastStatus;
    private static int maxPayloadSize;
    private static UUID serviceUuid;
    private static UUID measurementUuid;
    private static UUID writeUuid;
    private static UUID notifyUuid;
    private static UUID[] serviceUuids;
    private static UUID[] measurementUuids;
    private static UUID[] writeUuids;
    private static UUID[] notifyUuids;

    static {
        serviceUuidString = UUIDStorage.heartRateService.toString();
        measurementUuidString = UUIDStorage.heartRateMeasurement.toString();
        // Write and notify are both derived from the measurement UUID, so all three roles point to
        // the same characteristic.
        writeUuidString = UUIDStorage.heartRateMeasurement.toString();
        notifyUuidString = UUIDStorage.heartRateMeasurement.toString();

        UUIDStorage.lastStatus = -1;
        UUIDStorage.maxPayloadSize = 20;
        serviceUuid = UUID.fromString(UUIDStorage.serviceUuidString);
        measurementUuid = UUID.fromString(UUIDStorage.measurementUuidString);
        writeUuid = UUID.fromString(UUIDStorage.writeUuidString);
        notifyUuid = UUID.fromString(UUIDStorage.notifyUuidString);
        serviceUuids = new UUID[]{UUID.fromString(UUIDStorage.serviceUuidString)};
        measurementUuids = new UUID[]{UUID.fromString(UUIDStorage.measurementUuidString)};
        writeUuids = new UUID[]{UUID.fromString(UUIDStorage.writeUuidString)};
        notifyUuids = new UUID[]{UUID.fromString(UUIDStorage.notifyUuidString)};
    }

    public static UUID getServiceUuid() {
        return UUIDStorage.serviceUuid;
    }

    /**
     * The connection argument is not read; with one-element arrays, the reset always lands on the
     * initial heart-rate UUIDs.
     */
    public static void resetUuids(final GattConnection mConnection) {
        UUIDStorage.maxPayloadSize = 20;
        UUIDStorage.serviceUuid = UUIDStorage.serviceUuids[0];
        UUIDStorage.measurementUuid = UUIDStorage.measurementUuids[0];
        UUIDStorage.writeUuid = UUIDStorage.writeUuids[0];
        UUIDStorage.notifyUuid = UUIDStorage.notifyUuids[0];
    }

    public static UUID getWriteUuid() {
        return UUIDStorage.writeUuid;
    }
}
