/*
 * Callbacks through which AddScenePresenter hands back created and modified scenes, geofence
 * condition JSON, request errors and city lookup failures.
 */
package com.lanmenix.aiot.activity.scene;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.scene.SceneBean;

public interface IAddSceneView extends IBaseView {
        void onSceneModified(int i, SceneBean sceneBean);
    void showMessage(String jsonStr);
     void showError(int errCode, String errMsg);
    void showErrorWithId(int errCode, String errMsg, int isEnabled);
    void showScene(SceneBean scene);
    void showCityError(String city,String province);
}
