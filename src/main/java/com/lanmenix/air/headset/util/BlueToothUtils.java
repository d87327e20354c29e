/*
 * Helpers for classic Bluetooth devices that reach non-public BluetoothDevice members through
 * reflection: building a device from a MAC address, removing a pairing, and checking whether a
 * paired device is connected. Unpairing and the connection check first look up the address among
 * the default adapter's bonded devices. They report false when the adapter, the device or the
 * reflective call is missing. Connecting is handed to a background ConnectThread whose callbacks
 * here only log.
 */
package com.lanmenix.air.headset.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.lanmenix.iot.common.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Set;

public class BlueToothUtils {
    /**
     * 根據Mac地址，通过反射，获取BluetoothDevice对象
     * @param address Mac地址
     * @return BluetoothDevice对象
     */
    public static BluetoothDevice createDevice(String address) {
        try {
            // Uses the first declared constructor, whatever its signature, and passes the address
            // as its only argument. If there is no constructor, or that constructor does not
            // accept a single String, null is returned.
            Class cl = Class.forName("android.bluetooth.BluetoothDevice");
            Constructor[] ctor = cl.getDeclaredConstructors();
            if(ctor.length < 1) {
                return null;
            }
            return (BluetoothDevice) ctor[0].newInstance(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 取消与耳机的配对
     * @param remoteDeviceAddress 耳机MAC地址
     */
    public static boolean disBoundDevice(String remoteDeviceAddress) {
        BluetoothDevice bluetoothDevice = null;
        BluetoothAdapter bluetooth3Adapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth3Adapter == null) {
            return false;
        }
        //获取所有配对设备
        Set<BluetoothDevice> pairedDevices = bluetooth3Adapter.getBondedDevices();
        for (BluetoothDevice btDev : pairedDevices) {
            // The match ignores case, so "aa:bb" matches "AA:BB". A null address never matches,
            // which leads to the false return below.
            if (btDev.getAddress().equalsIgnoreCase(remoteDeviceAddress)) {
                bluetoothDevice = btDev;
                break;
            }
        }

        if (bluetoothDevice == null) {
            LogUtil.e("disBoundDevice-->bluetoothDevice == null");
            return false;
        }
        try {
            //调用隐藏方法解绑耳机
            Class<? extends BluetoothDevice> btDeviceClass = bluetoothDevice.getClass();
            Method removeBondMethod;
            // getMethod only finds public methods, so removeBond must be public on the runtime
            // class. Its boolean result is passed straight back.
            removeBondMethod = btDeviceClass.getMethod("removeBond");
            return (boolean) removeBondMethod.invoke(bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发起连接设备，开启Socket 连接设备
     * @param bluetoothDevice 设备
     * @param bleKey key
     */
    public static void startConnectDevice(BluetoothDevice bluetoothDevice, String  bleKey) {
        LogUtil.d("发起设备连接");
        BluetoothAdapter bluetooth3Adapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothDevice == null) {
            LogUtil.e("startConnectDevice-->bluetoothDevice == null");
            return;
        }
        if (bluetooth3Adapter == null) {
            LogUtil.e("startConnectDevice-->bluetooth3Adapter == null");
            return;
        }
        // The thread gets the adapter as well as the device and key. The method returns right
        // after starting it, so success or failure shows only in the log.
        ConnectThread connectThread = new ConnectThread(bluetooth3Adapter, bluetoothDevice, bleKey);
        connectThread.setOnBluetoothConnectListener(new ConnectThread.OnBluetoothConnectListener() {
            @Override
            public void onStartConn() {
                LogUtil.d("startConnectDevice-->开始连接..."
                        + bluetoothDevice.getName() + "-->" + bluetoothDevice.getAddress());
            }

            @Override
            public void onConnSuccess(BluetoothSocket bluetoothSocket) {
                LogUtil.d("startConnectDevice-->连接成功");
            }

            @Override
            public void onConnFailure(String msg) {
                LogUtil.e(("startConnectDevice-->" + msg));
            }
        });
        connectThread.start();
    }

    public static boolean isBtConDeviceByMac(String mac) {
        BluetoothDevice btDevice = null;
        BluetoothAdapter bluetooth3Adapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth3Adapter == null) {
            return false;
        }
        //获取所有配对设备
        Set<BluetoothDevice> pairedDevices = bluetooth3Adapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            if (device.getAddress().equalsIgnoreCase(mac)) {
                btDevice = device;
                break;
            }
        }
        if (btDevice == null) {
            return false;
        }
        try {
            //通过反射判断蓝牙的连线状态，布尔值  true,已连上， false,未连接
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            method.setAccessible(true);
            return (boolean) method.invoke(btDevice, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
