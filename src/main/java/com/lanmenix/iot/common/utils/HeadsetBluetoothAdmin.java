/*
 * Keeps proxies for the Bluetooth headset (HFP) and A2DP profiles and answers, for a given device
 * address, whether that device is connected, disconnected or the active audio device. One instance
 * is built with the application context, and its constructor asks the adapter for both proxies at
 * once. They arrive later through the service listener, which stores them and clears them again on
 * disconnect. Every query reads whichever proxies are present at call time, so results before both
 * callbacks have arrived reflect only one profile or none. Callers that need both proxies can
 * check isProfileInitComplete or register an InitCompleteListener.
 */
package com.lanmenix.iot.common.utils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadsetBluetoothAdmin {
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothHeadset headsetProfile;
    private BluetoothA2dp a2dpProfile;

    private Context context;
    private static volatile HeadsetBluetoothAdmin instance;

    /**
     * Copy-on-write list, so checkInitComplete can iterate while another thread adds a listener
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<InitCompleteListener> initCompleteListeners;


    public interface InitCompleteListener {
        void onProfileInitComplete();
    }

    /**
     * The contains check skips duplicates, so a listener is called at most once per check. A
     * listener added after both proxies are already set is not called until another
     * onServiceConnected arrives.
     */
    public void addInitCompleteListener(InitCompleteListener listener) {
        if (!initCompleteListeners.contains(listener)) {
            initCompleteListeners.add(listener);
        }
    }

    /**
     * Fires every listener only when both proxies are non-null. It runs after each proxy arrives,
     * so with headset first and then A2DP the listeners fire once, on the second callback. A later
     * reconnect of either profile fires them again.
     */
    private void checkInitComplete() {
        boolean isProfileInitComplete = isProfileInitComplete();
        LogUtil.saveObjectToFile("checkInitComplete isProfileInitComplete = " + isProfileInitComplete + " , " + AppUtil.getCurrentProcessName() + " , mInitCompleteListeners = " + initCompleteListeners);
        if (isProfileInitComplete) {
            Iterator<InitCompleteListener> iterator = initCompleteListeners.iterator();
            while (iterator.hasNext()) {
                InitCompleteListener next = iterator.next();
                next.onProfileInitComplete();
            }
        }
    }


    /**
     * Stores the application context so the singleton does not hold on to the Activity or Service
     * that first asked for it. registerProfile must run after bluetoothAdapter is set.
     */
    private HeadsetBluetoothAdmin(Context context) {
        initCompleteListeners = new CopyOnWriteArrayList<>();
        this.context = context.getApplicationContext();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        registerProfile();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. Only the first
     * caller's context is used, and later context arguments are ignored.
     */
    public static HeadsetBluetoothAdmin getInstance(Context context) {
        if (instance == null) {
            synchronized (HeadsetBluetoothAdmin.class) {
                if (instance == null) {
                    instance = new HeadsetBluetoothAdmin(context);
                    LogUtil.saveVerbose("HeadsetBluetoothAdmin init " + AppUtil.getCurrentProcessName());
                }
            }
        }
        return instance;
    }

    /**
     * Both requests share one listener, which tells the profiles apart by the profile argument.
     * The boolean results only say whether the request was accepted, and the proxies themselves
     * come later in onServiceConnected.
     */
    private void registerProfile() {
        boolean headSetResult = bluetoothAdapter.getProfileProxy(context, profileServiceListener, BluetoothProfile.HEADSET);
        boolean a2dpResult = bluetoothAdapter.getProfileProxy(context, profileServiceListener, BluetoothProfile.A2DP);
        LogUtil.debugCallerAndSave("registerProfile headSetResult: " + headSetResult + " a2dpResult: "
                + a2dpResult + " , " + AppUtil.getCurrentProcessName(), LogPath.headsetDir);
    }

    /**
     * The proxies are held in fields here and read by every query method. Callbacks for other
     * profiles are ignored.
     */
    private final BluetoothProfile.ServiceListener profileServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.debugCallerAndSave("onServiceConnected profile = " + profile + " , " + AppUtil.getCurrentProcessName(), LogPath.headsetDir);
            if (profile == BluetoothProfile.HEADSET) {
                headsetProfile = (BluetoothHeadset) proxy;
                checkInitComplete();
            } else if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = (BluetoothA2dp) proxy;
                checkInitComplete();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            LogUtil.debugCallerAndSave("onServiceDisconnected profile = " + profile + " , " + AppUtil.getCurrentProcessName(), LogPath.headsetDir);
            // Clearing the proxy makes later queries treat that profile as absent instead of
            // calling a dead proxy.
            if (profile == BluetoothProfile.HEADSET) {
                headsetProfile = null;
            } else if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = null;
            }
        }
    };

    /**
     * Strict check: true only when the device is STATE_CONNECTED on both HFP and A2DP. For
     * example, headset connected and A2DP disconnected gives false here but true in
     * isA2dpOrHfpConnected. Missing proxies, missing Bluetooth permissions, a malformed address,
     * or any exception from the calls all give false.
     */
    public boolean isDeviceConnected(String mac) {
        if (a2dpProfile == null && headsetProfile == null) {
            LogUtil.debugCallerAndSave("isDeviceConnectBluetooth false !! mBluetoothA2dp or mBluetoothHeadset == null  , mac = " + mac, LogPath.headsetDir);
            return false;
        }
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getBluetoothPermissions())) {
            LogUtil.saveDebug("isDeviceConnectBluetooth no permission ,return !!! , mac =  " + mac);
            return false;
        }
        try {
            // getRemoteDevice throws for an address that is not a valid Bluetooth address, and the
            // catch below turns that into false.
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
            if (bluetoothDevice == null) {
                LogUtil.saveDebug("isDeviceConnectBluetooth getRemoteDevice null !! , mac =  " + mac);
                return false;
            }
            // A missing proxy counts as not connected, so with only the headset proxy present this
            // method cannot return true.
            boolean isHeadsetConnected = headsetProfile != null && headsetProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED;
            boolean isA2dpConnected = a2dpProfile != null && a2dpProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED;
            LogUtil.debugCallerAndSave("isDeviceConnectBluetooth ,  isHeadsetConnected = " + isHeadsetConnected + " , isA2dpConnected = " + isA2dpConnected + " , mac = " + mac, LogPath.headsetDir);
            return isHeadsetConnected && isA2dpConnected;
        } catch (Exception e) {
            LogUtil.saveDebug("isDeviceConnectBluetooth Exception !!! , mac =  " + mac + " , exception = " + e.getMessage());
        }
        return false;
    }

    /**
     * Loose check: true when either profile reports STATE_CONNECTED for the device. The early
     * returns and the exception handling match isDeviceConnected, and each failure path gives
     * false.
     */
    public boolean isA2dpOrHfpConnected(String mac) {
        if (a2dpProfile == null && headsetProfile == null) {
            LogUtil.debugCallerAndSave("isA2dpOrHfpConnected false !! ,  mBluetoothA2dp and mBluetoothHeadset == null  , mac = " + mac, LogPath.headsetDir);
            return false;
        }
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getBluetoothPermissions())) {
            LogUtil.saveDebug("isA2dpOrHfpConnected no permission ,return !!! , mac =  " + mac);
            return false;
        }
        try {
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
            if (bluetoothDevice == null) {
                LogUtil.saveDebug("isA2dpOrHfpConnected getRemoteDevice null !! , mac =  " + mac);
                return false;
            }
            boolean isHeadsetConnected = headsetProfile != null && headsetProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED;
            boolean isA2dpConnected = a2dpProfile != null && a2dpProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED;
            LogUtil.debugCallerAndSave("isA2dpOrHfpConnected ,  isHeadsetConnected = " + isHeadsetConnected + " , isA2dpConnected = " + isA2dpConnected + " , mac = " + mac, LogPath.headsetDir);
            return isHeadsetConnected || isA2dpConnected;
        } catch (Exception e) {
            LogUtil.saveDebug("isA2dpOrHfpConnected Exception !!! , mac =  " + mac + " , exception = " + e.getMessage());
        }
        return false;
    }

    /**
     * Both profiles must report STATE_DISCONNECTED, so CONNECTING or DISCONNECTING counts as not
     * disconnected. The results are asymmetric: with no proxies at all it returns true, because
     * nothing can be queried, but missing permission or an exception returns false.
     */
    public boolean isA2dpAndHfpDisconnected(String mac) {
        if (a2dpProfile == null && headsetProfile == null) {
            LogUtil.debugCallerAndSave("isA2dpAndHfpDisconnected true !! , mBluetoothA2dp or mBluetoothHeadset == null !!  mac = " + mac, LogPath.headsetDir);
            return true;
        }
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getBluetoothPermissions())) {
            LogUtil.saveDebug("isA2dpAndHfpDisconnected no permission ,return !!! , mac =  " + mac);
            return false;
        }
        try {
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
            // A missing proxy counts as disconnected. Any exception from these calls lands in the
            // catch below and gives false.
            boolean isHeadsetDisconnected = headsetProfile == null || headsetProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_DISCONNECTED;
            boolean isA2dpDisconnected = a2dpProfile == null || a2dpProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_DISCONNECTED;
            LogUtil.debugCallerAndSave("isDeviceConnectBluetooth ,  isHeadsetDisconnected = " + isHeadsetDisconnected + " , isA2dpDisconnected = " + isA2dpDisconnected + " , mac = " + mac, LogPath.headsetDir);
            return isHeadsetDisconnected && isA2dpDisconnected;
        } catch (Exception e) {
            LogUtil.saveDebug("isA2dpAndHfpDisconnected exception , mac =  " + mac + " , exception = " + e.getMessage());
        }
        return false;
    }


    /**
     * Becomes true only after both onServiceConnected callbacks have arrived and neither profile
     * has disconnected since.
     */
    public boolean isProfileInitComplete() {
        return headsetProfile != null && a2dpProfile != null;
    }

    /**
     * Unlike the other queries, this one has no permission check and no proxy-null early return.
     */
    public boolean isActiveDeviceMatch(String mac) {
        LogUtil.debugCallerAndSave("isDeviceConnectBluetooth mBluetoothA2dp =" + a2dpProfile + " , mBluetoothHeadset = " + headsetProfile, LogPath.headsetDir);

        BluetoothDevice bluetoothDevice;
        // Before Android P the active-device lookup is not used. Instead, a connection on either
        // profile counts as a match, which gives the same result as isA2dpOrHfpConnected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
            if (bluetoothDevice == null) {
                LogUtil.debugCallerAndSave("isDeviceConnectBluetooth bluetoothDevice null , return false , mac = " + mac, LogPath.headsetDir);
                return false;
            }
            boolean isA2DPActive = a2dpProfile != null && a2dpProfile.getConnectionState(bluetoothDevice) == BluetoothAdapter.STATE_CONNECTED;
            boolean isHeadset = headsetProfile != null && headsetProfile.getConnectionState(bluetoothDevice) == BluetoothAdapter.STATE_CONNECTED;
            return isA2DPActive || isHeadset;
        }
        // getActiveDevice is invoked by reflection. A2DP is asked first, and the headset profile
        // only when A2DP gave no device. Any reflection or security exception is logged and leaves
        // activeDevice null, which makes the result false.
        BluetoothDevice activeDevice = null;
        try {
            if (a2dpProfile != null) {
                activeDevice = (BluetoothDevice) BluetoothA2dp.class.getMethod("getActiveDevice").invoke(a2dpProfile);
            }
            if (activeDevice == null && headsetProfile != null) {
                activeDevice = (BluetoothDevice) BluetoothHeadset.class.getMethod("getActiveDevice").invoke(headsetProfile);
            }
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("isDeviceConnectBluetooth exception, mac = " + mac + " , " + e.getMessage(), LogPath.headsetDir);
        }
        LogUtil.debugCallerAndSave("isDeviceConnectBluetooth activeDevice =" +
                ((activeDevice == null) ? "null" : (activeDevice.getName() + " - " + activeDevice.getAddress())), LogPath.headsetDir);
        // Exact, case-sensitive string match. For example, an active device with address "aa:bb:…"
        // does not match "AA:BB:…".
        return activeDevice != null && activeDevice.getAddress() != null && activeDevice.getAddress().equals(mac);
    }


}
