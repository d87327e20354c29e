package com.calrovia.ble.tools;

import android.bluetooth.BluetoothGatt;

import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.constant.PacketProfile;

import java.util.Locale;
import java.util.UUID;

/** Small helpers of the scale BLE stack: short UUIDs, command codes, feature bits, log text. */
public class BluetoothUtils {

    /** The 16-bit id of a Bluetooth base UUID ("0000a602-..." -> "A602"); other UUIDs whole; null -> "null". */
    public static String getSimpleUUID(UUID uuid) {
        if (uuid == null) {
            return "null";
        }
        String text = uuid.toString();
        if (text.endsWith("-0000-1000-8000-00805f9b34fb") && text.startsWith("0000")) {
            return text.substring(4, 8).toUpperCase(Locale.ROOT);
        }
        return text;
    }

    /** The packet kind of a command value; EXCEPTION when it is none of them. */
    public static PacketProfile getCommandCode(int command) {
        return PacketProfile.fromCommand(command);
    }

    /** Feature bits from the first byte of the feature characteristic; none when it is empty. */
    public static DeviceFeature getDeviceFeature(byte[] data) {
        return new DeviceFeature(data == null || data.length == 0 ? 0 : data[0] & 0xFF);
    }

    public static String formatConnectStateMsg(BluetoothGatt gatt, int status, int newState, String address) {
        String state = newState == BluetoothGatt.STATE_CONNECTED ? "connected"
                : newState == BluetoothGatt.STATE_DISCONNECTED ? "disconnected" : String.valueOf(newState);
        return String.format(Locale.ROOT, "connection state=%s; status=%d; from[%s]", state, status, address);
    }
}
