/*
 * Answers whether the phone is ready to scan for and connect to a band, as four boolean checks
 * that a caller combines. Bluetooth state comes from the default adapter. Permissions and location
 * services are read through the context AppContextHolder keeps, so every check except
 * isBluetoothEnabled returns false until AppContextHolder.init has run.
 */
package com.cylalia.ble.common;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

/**
 * The phone-side conditions for scanning and connecting: Bluetooth on, Bluetooth and location
 * permissions granted, location on. Reads the context that AppContextHolder holds.
 */
public class BleStatusChecker {

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A phone without Bluetooth has no default adapter, which reads here as off.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean hasBluetoothPermission() {
        // From Android 12 (S) the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions take
        // the place of BLUETOOTH and BLUETOOTH_ADMIN; both permissions of the pair that applies
        // must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(Manifest.permission.BLUETOOTH_CONNECT) && granted(Manifest.permission.BLUETOOTH_SCAN);
        }
        return granted(Manifest.permission.BLUETOOTH) && granted(Manifest.permission.BLUETOOTH_ADMIN);
    }

    public static boolean isLocationEnabled() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as on.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasLocationPermission() {
        // One grant is enough, fine or coarse.
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean granted(String permission) {
        Context context = AppContextHolder.getContext();
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
