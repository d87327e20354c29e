/*
 * Sorts an assembled A6 packet by its command and hands it to one callback of
 * OnDataPackageParseListener. fromCommand turns a PacketProfile into a kind, and handlePackage
 * switches on that kind to call the matching method with the MAC address and the packet.
 * fromCommand never yields ACK; DeviceDataPackage.formBytes gives ACK to a header frame with fewer
 * than two data bytes.
 */
package com.calrovia.ble.enums;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;

import java.util.Collections;

/** Kind of an assembled A6 packet, which says the listener method that receives it. */
public enum PackageType {
    ACK, LOGIN_REQUEST, INIT_REQUEST, MEASURED_DATA, SETTING_RESULT, USER_INFO, UNTREATED;

    /** The kind of a packet with this command; a one-byte packet (no command) is an ACK. */
    public static PackageType fromCommand(PacketProfile command) {
        switch (command) {
            case DEVICE_A6_LOGIN_REQUEST:
                return LOGIN_REQUEST;
            case DEVICE_A6_INIT_REQUEST:
                return INIT_REQUEST;
            // Register, bind and unbind results share the measured-data callback with both weight
            // records.
            case DEVICE_REGISTE_RESULT:
            case DEVICE_A6_BIND_RESULT:
            case DEVICE_A6_UNBIND_RESULT:
            case DEVICE_A6_WEIGHT_DATA:
            case NEW_MEASURE_DATA:
                return MEASURED_DATA;
            case DEVICE_A6_SETTING_RESULT:
                return SETTING_RESULT;
            case RECEIVE_USER_INFO_TO_WEIGHT_FOR_A6:
            case RECEIVE_TARGET_TO_WEIGHT_FOR_A6:
            case RECEIVE_UNIT_TO_WEIGHT_FOR_A6:
                return USER_INFO;
            // UNKNOWN, EXCEPTION, the unbind notice and the config query land here; for example
            // 0x1006 gives QUERY_DEVICE_CONFIG_INFO, then UNTREATED.
            default:
                return UNTREATED;
        }
    }

    public void handlePackage(OnDataPackageParseListener listener, String macAddress, DeviceDataPackage dataPackage) {
        switch (this) {
            case ACK:
                listener.onReceiveAckDataPackage(macAddress, dataPackage);
                break;
            case LOGIN_REQUEST:
                listener.onLoginRequestDataPackage(macAddress, dataPackage);
                break;
            case INIT_REQUEST:
                listener.onInitRequestDataPackage(macAddress, dataPackage);
                break;
            case MEASURED_DATA:
                listener.onMeasuredDataDataPackage(macAddress, dataPackage);
                break;
            case SETTING_RESULT:
                listener.onReceiveSettingDataPackage(macAddress, dataPackage);
                break;
            case USER_INFO:
                listener.onReceiveUserInfoDataPackage(macAddress, dataPackage);
                break;
            default:
                // The untreated callback takes a list, so the single packet is wrapped in an
                // immutable one-element list.
                listener.onUntreatedDataPackage(macAddress, Collections.singletonList(dataPackage));
                break;
        }
    }
}
