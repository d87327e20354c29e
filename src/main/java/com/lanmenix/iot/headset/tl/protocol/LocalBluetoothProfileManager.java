/*
 * Tracks Bluetooth profile proxies for the two profiles in profileIds, A2DP and HEADSET, as
 * ProfileServiceListener is told of connections and disconnections. A ready flag is true only
 * while the number of stored proxies equals the length of profileIds.
 */
package com.lanmenix.iot.headset.tl.protocol;

import android.bluetooth.BluetoothProfile;
import android.util.SparseArray;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

public class LocalBluetoothProfileManager {

    static final int[] profileIds = new int[] {BluetoothProfile.A2DP, BluetoothProfile.HEADSET};
    private static Object lock = new Object();
    private static volatile LocalBluetoothProfileManager instance = null;

    SparseArray<BluetoothProfile> profiles = new SparseArray<>();
    boolean ready;

    private static class ProfileServiceListener implements BluetoothProfile.ServiceListener {
        final LocalBluetoothProfileManager manager;

        ProfileServiceListener(LocalBluetoothProfileManager manager) {
            this.manager = manager;
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            synchronized (manager.profiles) {
                LogUtil.debug("LocalBluetoothProfileManager", "Profile connected " + profile);
                manager.profiles.put(profile, proxy);
                // With two profile ids, the first connection (size 1) leaves ready false and the
                // second (size 2) sets it true.
                if (manager.profiles.size() == LocalBluetoothProfileManager.profileIds.length){
                    manager.ready = true;
                }
            }

        }

        @Override
        public void onServiceDisconnected(int profile) {
            synchronized (manager.profiles) {
                manager.profiles.remove(profile);
                // Losing either proxy drops the size to 1 and clears ready. Both this update and
                // the one on connect happen under the profiles lock.
                if (manager.profiles.size() != LocalBluetoothProfileManager.profileIds.length){
                    manager.ready = false;
                }
            }

        }
    }
}
