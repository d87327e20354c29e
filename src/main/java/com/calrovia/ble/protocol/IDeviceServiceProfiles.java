package com.calrovia.ble.protocol;

import java.util.UUID;

/**
 * GATT services and characteristics of the scales. The short ids (A602 data service, A640/A641 voltage and
 * feature) follow the 16-bit ids the workers name; the vendor's full table is not in the source.
 */
public interface IDeviceServiceProfiles {
    String BASE_UUID_FORMAT = "0000%s-0000-1000-8000-00805f9b34fb";

    UUID DEVICEINFO_SERVICE_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "180a"));

    UUID DEVICE_SERVICE_UUID_A6 = UUID.fromString(String.format(BASE_UUID_FORMAT, "a602"));
    /** Scale -> app data (indicate). */
    UUID DEVICE_A6_NOTIFY_DATA_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "a621"));
    /** Scale -> app ACKs (notify). */
    UUID DEVICE_A6_NOTIFY_ACK_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "a620"));
    /** App -> scale data. */
    UUID DEVICE_A6_WRITE_DATA_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "a624"));
    /** App -> scale ACKs. */
    UUID DEVICE_A6_WRITE_ACK_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "a625"));
    UUID DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "a640"));
    UUID DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "a641"));

    /** Legacy DFU service (firmware upgrade). */
    UUID DEVICE_DFU_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    UUID DEVICE_DFU_CONTROL_POINT_UUID = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    UUID DEVICE_DFU_PACKET_UUID = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    /** Client characteristic configuration descriptor (notify / indicate switch). */
    UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString(String.format(BASE_UUID_FORMAT, "2902"));
}
