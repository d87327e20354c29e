// Stand-in for the Tuya camera SDK (not served by any registry): no device cloud is reachable from this build.
package com.tuya.smart.android.camera.sdk;

import android.graphics.Bitmap;

import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCTool;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

/** Entry to the camera services; each answers that the device cloud is not reachable. */
public class TuyaIPCSdk {
    private static final String NO_CLOUD_MESSAGE = "device cloud not reachable";

    public static ITuyaIPCMsg getMessage() {
        return () -> new ITYCameraMessage() {
            @Override
            public void deleteMotionMessageList(List<String> ids, ITuyaResultCallback<Boolean> callback) {
                callback.onError(Business.NO_CLOUD, NO_CLOUD_MESSAGE);
            }
        };
    }

    public static ITuyaIPCTool getTool() {
        return new ITuyaIPCTool() {
            @Override
            public void downloadEncryptedImg(String url, String key, ITuyaResultCallback<Bitmap> callback) {
                callback.onError(Business.NO_CLOUD, NO_CLOUD_MESSAGE);
            }
        };
    }
}
