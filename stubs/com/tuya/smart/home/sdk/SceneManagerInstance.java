// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * Scenes of the homes. The app makes its scenes through its own server, so none is held here
 * and none has run; the weather-city lookup needs the cloud, which this build cannot reach.
 */
public class SceneManagerInstance {
    public void getSceneDetail(long homeId, String sceneId, ITuyaResultCallback<SceneBean> callback) {
        callback.onError(TuyaHomeSdk.NOT_FOUND, "scene not found: " + sceneId);
    }

    public void getSceneLogs(long homeId, long startTime, long endTime, int size, String lastId, long lastRecordTime,
            ITuyaResultCallback<SceneLogResBean> callback) {
        callback.onSuccess(new SceneLogResBean());
    }

    public void getCityByLatLng(String longitude, String latitude, ITuyaResultCallback<PlaceFacadeBean> callback) {
        callback.onError("NETWORK_ERROR", "weather city lookup needs the device cloud");
    }
}
