package com.lanmenix.iot.common.permission;

import android.Manifest;
import android.os.Build;

/** The runtime permissions each feature asks for, as the running Android version names them. */
public final class PermissionConstant {

    private PermissionConstant() {
    }

    public static String[] getLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] locationPermissions() {
        return getLocationPermissions();
    }

    public static String[] getWeatherPermissions() {
        return getLocationPermissions();
    }

    /** Location, and from Android 10 on also location in the background. */
    public static String[] getGeofencePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        return getLocationPermissions();
    }

    /** Nearby devices from Android 12 on; before it, scanning needs location. */
    public static String[] getBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return getLocationPermissions();
    }

    public static String[] getBlePermissions() {
        return getBluetoothPermissions();
    }

    /** Nearby Wi-Fi devices from Android 13 on; before it, Wi-Fi scans need location. */
    public static String[] getWifiPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.NEARBY_WIFI_DEVICES};
        }
        return getLocationPermissions();
    }

    /** Images from Android 13 on; before it, external storage. */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getPhonePermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /** Incoming-call reminders: the caller's number and name, and ending the call. */
    public static String[] getCallPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS};
    }

    /** Message reminders. */
    public static String[] getMsmPermissions() {
        return new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS};
    }

    public static String[] getSmsPermissions() {
        return getMsmPermissions();
    }

    public static String[] getContactPermissions() {
        return new String[]{Manifest.permission.READ_CONTACTS};
    }

    /** Scanning for nearby devices (the type scan; a refusal shows PermissionUtil.getScanFailMessageRes). */
    public static String[] getScanPermissions() {
        return getBluetoothPermissions();
    }

    /** Scanning a QR code or taking a photo with the camera. */
    public static String[] getCameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public static String[] getLocationPermission() {
        return getLocationPermissions();
    }

    public static String[] getForegroundLocationPermissions() {
        return getLocationPermissions();
    }

    public static String[] getForegroundLocationPermission() {
        return getLocationPermissions();
    }

    /** Outdoor sport tracks the route by GPS. */
    public static String[] getSportPermissions() {
        return getLocationPermissions();
    }

    /** The home address of the family card is found by location. */
    public static String[] familyCardPermissions() {
        return getLocationPermissions();
    }

    /** From Android 10 on, location in the background is asked for on its own, after the foreground one. */
    public static String[] backgroundLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        return getLocationPermissions();
    }

    public static String[] getStoragePermission() {
        return getStoragePermissions();
    }

    public static String[] storagePermissions() {
        return getStoragePermissions();
    }

    public static String[] getAlbumPermissions() {
        return getStoragePermissions();
    }

    public static String[] getContactPermission() {
        return getContactPermissions();
    }

    public static String[] getSmsPermission() {
        return getSmsPermissions();
    }

    public static String[] blePermissions() {
        return getBluetoothPermissions();
    }

    public static String[] getBleScanPermissions() {
        return getBluetoothPermissions();
    }

    public static String[] getNearbyPermissions() {
        return getBluetoothPermissions();
    }

    public static String[] getConnectDevicePermissions() {
        return getBluetoothPermissions();
    }

    public static String[] getWifiScanPermissions() {
        return getWifiPermissions();
    }

    /** What the Wi-Fi list page needs before it scans. */
    public static String[] getRequiredPermissions() {
        return getWifiPermissions();
    }

    /** Reading paired devices needs BLUETOOTH_CONNECT from Android 12 on; before it, nothing to ask. */
    public static String[] getBondedDevicesPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[0];
    }

    public static String[] getBondCheckPermissions() {
        return getBondedDevicesPermissions();
    }

    /** Posting notifications is a runtime permission from Android 13 on. */
    public static String[] notificationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }
        return new String[0];
    }
}
