/*
 * Contract the my-scenes view implements: loading state, the full scene list, a single scene
 * update by position, and failures with a code and message.
 */
package com.lanmenix.link.home.discover;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.scene.SceneBean;

import java.util.List;

public interface IMySceneView extends IBaseView {

    void showFailure(int errorCode,String errorMsg);

    void showScenes(List<SceneBean> sceneBeanList);

    void showLoading();
    void hideLoading();

    void showError(int errorCode, String errorMsg);
    void updateScene(SceneBean sceneBean, final int position);
}
