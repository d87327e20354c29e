package com.oplus.content;

import android.content.Context;

import com.lanmenix.iot.common.LibApp;

/**
 * Stand-in for the phone OS's feature list (outside code, part of the phone's OS, not served).
 * Answers from the features the running Android system declares (PackageManager system features),
 * so a feature counts only where the system lists it.
 */
public class OplusFeatureConfigManager {

    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        Context context = LibApp.getContext();
        return context != null && name != null && context.getPackageManager().hasSystemFeature(name);
    }
}
