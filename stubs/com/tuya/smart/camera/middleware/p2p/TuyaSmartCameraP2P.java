// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

/** Fetches a camera's P2P settings from the device cloud (unreachable here, so it fails). */
public class TuyaSmartCameraP2P {
    private final int p2pMode;
    private final String devId;

    public TuyaSmartCameraP2P(int p2pMode, String devId) {
        this.p2pMode = p2pMode;
        this.devId = devId;
    }

    public void requestCameraInfo(String devId, ICameraConfig callback) {
        ApiParams params = new ApiParams("camera.config.get", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("mode", p2pMode);
        new Business().asyncRequest(params, ConfigCameraBean.class, new Business.ResultListener<ConfigCameraBean>() {
            @Override
            public void onFailure(BusinessResponse response, ConfigCameraBean result, String apiName) {
                if (callback != null) {
                    callback.onFailure(response, result, response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ConfigCameraBean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(response, result, devId);
                }
            }
        });
    }
}
