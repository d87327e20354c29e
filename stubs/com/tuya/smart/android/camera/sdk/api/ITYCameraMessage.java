// Stand-in for the Tuya camera SDK (not served by any registry): no device cloud is reachable from this build.
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

/** Alarm messages of the cameras in the cloud. */
public interface ITYCameraMessage {
    void deleteMotionMessageList(List<String> ids, ITuyaResultCallback<Boolean> callback);
}
