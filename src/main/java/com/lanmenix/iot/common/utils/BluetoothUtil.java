/*
 * Checks, enables and queries the default Bluetooth adapter. openBluetooth asks to enable it
 * through a new-task activity started on a background thread, while enableBluetoothForResult asks
 * through the caller's activity. isDeviceBonded checks permissions, then searches the
 * getBondedDevices set for a matching address. The int results are 0 when the request was made or
 * Bluetooth is already on, 1001 when there is no adapter, and -1 on an exception.
 */
package com.lanmenix.iot.common.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;

import java.util.Set;

/**
 * 蓝牙工具类
 */
public class BluetoothUtil {

    /**
     * 检测是否可用
     *
     * @return boolean
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 尝试打开本机蓝牙、
     */
    public static int openBluetooth() {
        // Returns 0 as soon as the request is scheduled, before the user answers, so 0 does not
        // mean Bluetooth is on.
        try {
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return 1001;
            }
            if (!mBluetoothAdapter.isEnabled()) {
                ThreadUtil.execute(() -> {
                    requestEnableBluetooth();
                });
            }
            return 0;
        } catch (Exception e) {
            LogUtil.saveDebug("openBluetooth exception " + e.getMessage());
            return -1;
        }
    }

    private static void requestEnableBluetooth() {
        try {
            Intent enableIntent =
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The application context is not an activity, so NEW_TASK is needed to start the
            // system dialog from it.
            enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibApp.getContext().startActivity(enableIntent);
        } catch (Exception e) {
            LogUtil.saveDebug(
                "openBluetooth enable bt exception : " + e.getMessage());
        }
    }

    /**
     * 让用户确定是否打开本机蓝牙
     */
    public static int enableBluetoothForResult(Activity activity) {
        try {
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return 1001;
            }

            if (!mBluetoothAdapter.isEnabled()) {
                // Bluetooth is not enabled :)
                Intent enableIntent =
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives in the activity's onActivityResult with request code
                // 1099.
                activity.startActivityForResult(enableIntent, 1099);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Null means either that the permissions are missing or that the device has no adapter, so
     * callers must handle both.
     */
    public static Set<BluetoothDevice> getBondedDevices() {
        //检查权限，否则可能导致崩溃
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getBondedDevicesPermissions())) {
            return null;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getBondedDevices();
        }
        return null;
    }

    /**
     * 检查该地址的设备是否已经和手机配对
     *
     * @param sn 要比较的设备地址
     */
    public static boolean isDeviceBonded(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return false;
        }

        //检查权限，否则无法调用系统接口，或者导致崩溃
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getBondCheckPermissions())) {
            return false;
        }

        Set<BluetoothDevice> pairedDevices = getBondedDevices();
        if (pairedDevices == null || pairedDevices.isEmpty()) {
            LogUtil.saveDebug(" isDeviceBonded , no pairedDevices ");
            return false;
        }

        for (BluetoothDevice device : pairedDevices) {
            // Devices with an empty name are skipped even when their address would match sn.
            if (device == null || TextUtils.isEmpty(device.getName()) || TextUtils
                .isEmpty(device.getAddress())) {
                continue;
            }
            //根据地址判断手机是否绑定过
            if (sn.equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
