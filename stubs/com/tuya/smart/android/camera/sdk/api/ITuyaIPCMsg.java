// Stand-in for the Tuya camera SDK (not served by any registry): no device cloud is reachable from this build.
package com.tuya.smart.android.camera.sdk.api;

/** Entry to the camera message service. */
public interface ITuyaIPCMsg {
    ITYCameraMessage createCameraMessage();
}
