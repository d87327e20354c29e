package com.lanmenix.iot.common;

import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps a device's Bluetooth name to its vendor ("ido", "calrovia", "ralvalia", "talbeTo") and
 * its DeviceType (also for the products that the product config lists), and keeps the devices
 * that were added, by MAC, so that other copies of a device resolve to the known one.
 */
public final class IotVendorManager {

    public static final String VENDOR_IDO = "ido";
    public static final String VENDOR_CALROVIA = "calrovia";
    public static final String VENDOR_RALVALIA = "ralvalia";
    public static final String VENDOR_TALBETO = "talbeTo";

    private static final Map<String, String> VENDORS = new HashMap<>();
    private static final Map<String, DeviceType> TYPES = new ConcurrentHashMap<>();
    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    static {
        watch(VENDOR_IDO, WearGlobal.idoWatchPrimary, WearGlobal.idoWatchSecondary);
        band(VENDOR_IDO, WearGlobal.idoBandPrimary, WearGlobal.idoBandSecondary);
        watch(VENDOR_CALROVIA, WearGlobal.calroviaWatchA, WearGlobal.calroviaWatchB,
                WearGlobal.calroviaWatchC, WearGlobal.calroviaWatchD, WearGlobal.calroviaWatchE,
                WearGlobal.calroviaWatchF, WearGlobal.calroviaWatchG, WearGlobal.calroviaWatchH,
                WearGlobal.calroviaWatchUranus);
        band(VENDOR_CALROVIA, WearGlobal.calroviaBandA, WearGlobal.calroviaBandB);
        watch(VENDOR_RALVALIA, WearGlobal.ralvaliaWatchA, WearGlobal.ralvaliaWatchB,
                WearGlobal.ralvaliaWatchC);
        watch(VENDOR_TALBETO, WearGlobal.talbeToWatch, WearGlobal.touchWatch);
    }

    private IotVendorManager() {
    }

    private static void watch(String vendor, String... names) {
        register(vendor, DeviceType.WATCH, names);
    }

    private static void band(String vendor, String... names) {
        register(vendor, DeviceType.BAND, names);
    }

    private static void register(String vendor, DeviceType type, String... names) {
        for (String name : names) {
            String key = key(name);
            VENDORS.put(key, vendor);
            TYPES.put(key, type);
        }
    }

    /** A headset model named by the server config, with the SDK vendor that drives it (tl, ld, wm). */
    public static void addHeadsetVendor(String deviceName, String vendor) {
        register(vendor, DeviceType.HEADSET, deviceName);
    }

    private static String key(String name) {
        return name == null ? "" : name.trim().toLowerCase(java.util.Locale.ROOT);
    }

    /** The vendor of a device name, or null for a name that no vendor makes. */
    public static String getVendor(String deviceName) {
        return VENDORS.get(key(deviceName));
    }

    public static String getVendorByDeviceName(String deviceName) {
        return getVendor(deviceName);
    }

    /** WATCH or BAND for a known wearable, the product config's type for a product it lists, else UNKNOWN. */
    public static DeviceType getDeviceType(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return DeviceType.UNKNOWN;
        }
        DeviceType type = TYPES.get(key(deviceName));
        return type != null ? type : DeviceType.UNKNOWN;
    }

    public static DeviceType getDeviceTypeByName(String deviceName) {
        return getDeviceType(deviceName);
    }

    public static boolean isKnownWatchName(String deviceName) {
        return getDeviceType(deviceName) == DeviceType.WATCH;
    }

    public static boolean isIotVendorDevice(String deviceName) {
        return getVendor(deviceName) != null;
    }

    /** Only the ido wearables report their classic Bluetooth connection state. */
    public static boolean supportsBtConnectStatus(String deviceName) {
        return VENDOR_IDO.equals(getVendor(deviceName));
    }

    /** A device of the product config: its type is kept for its (Bluetooth) name, and it is kept by MAC. */
    public static void addDevice(Device device) {
        if (device != null && device.getDeviceType() != DeviceType.UNKNOWN) {
            TYPES.put(key(device.getBluetoothName()), device.getDeviceType());
        }
        if (device != null && !TextUtils.isEmpty(device.getMac())) {
            DEVICES.put(device.getMac().toUpperCase(java.util.Locale.ROOT), device);
        }
    }

    /** The added device with the same MAC, else the device itself. */
    public static Device findMatchingDevice(Device device) {
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            return device;
        }
        Device known = DEVICES.get(device.getMac().toUpperCase(java.util.Locale.ROOT));
        return known != null ? known : device;
    }
}
