/*
 * Gives one static route to the SDK manager's Builder, which the other classes here use to fetch
 * their logger.
 */
package com.tuya.smart.camera.v2;

import com.tuya.smart.camera.TuyaCameraSDKManager;

/**
 * Camera SDK entrance
 */
@SuppressWarnings("unused")
public final class CameraSdk {

    public static TuyaCameraSDKManager.Builder getBuilder() {
        return TuyaCameraSDKManager.Builder();
    }
}
