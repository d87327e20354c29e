package com.lanmenix.iot.headset.tl.protocol;

import android.bluetooth.BluetoothProfile;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

/**
 * Fills the profile map as the Android Bluetooth proxies connect and disconnect.
 */
class LocalBluetoothProfileManager$1 implements BluetoothProfile.ServiceListener {
    final LocalBluetoothProfileManager val$manager;

    LocalBluetoothProfileManager$1(LocalBluetoothProfileManager manager1) {
        val$manager = manager1;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // All map access is locked on the profiles object itself.
        synchronized (val$manager.profiles) {
            LogUtil.debug("LocalBluetoothProfileManager", "Profile connected " + profile);
            val$manager.profiles.put(profile, proxy);
            // SparseArray keys are profile ids, so a repeat connect replaces its entry. The count
            // equals the array length only when both profiles are present.
            if (val$manager.profiles.size() == LocalBluetoothProfileManager.profileIds.length){
                val$manager.ready = true;
            }
        }

    }

    @Override
    public void onServiceDisconnected(int profile) {
        synchronized (val$manager.profiles) {
            val$manager.profiles.remove(profile);
            if (val$manager.profiles.size() != LocalBluetoothProfileManager.profileIds.length){
                val$manager.ready = false;
            }
        }

    }
}
