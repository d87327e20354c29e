// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

/** Answer of the device cloud to a camera-info request. */
public interface ICameraConfig {
    void onSuccess(BusinessResponse response, ConfigCameraBean config, String devId);

    void onFailure(BusinessResponse response, ConfigCameraBean config, String errorMsg);
}
