package com.lanmenix.iot.headset.tl.protocol;

import android.bluetooth.BluetoothProfile;
import android.util.SparseArray;

public class LocalBluetoothProfileManager {

    /**
     * Profiles tracked here; ready depends on this array's length.
     */
    static final int[] profileIds = new int[] {BluetoothProfile.A2DP, BluetoothProfile.HEADSET};
    private static Object lock = new Object();
    private static volatile LocalBluetoothProfileManager instance = null;

    SparseArray<BluetoothProfile> profiles = new SparseArray<>();
    boolean ready;
}
