/*
 * Calls the scene API for the my-scene screen and hands the results to the IMySceneView. Each of
 * the three public requests ties its subscription to the view's lifecycle owner, so it is disposed
 * with the screen. The view must be attached when a request is made, because the lifecycle owner
 * is read from it up front. Each callback checks getView() again, since the view may have detached
 * by the time the response arrives.
 */
package com.lanmenix.link.home.discover;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.List;

public class MyScenePresenter extends BasePresenter<IMySceneView> {

    public void loadSceneList() {
        // Lists every scene and passes them to showScenes; a null body or a detached view ends the
        // callback without touching the view.
        SceneApiHelper.Companion.getSceneTaskList().as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String data) {
                if (getView() == null || data == null) {
                    return;
                }
                // The response is a JSON array parsed with fastjson into SceneBean objects.
                // mergeTask runs on each one before logging and display, so both see the merged
                // form.
                List<SceneBean> sceneBeans = JSONObject.parseArray(data, SceneBean.class);
                for (SceneBean scene : sceneBeans) {
                    scene.mergeTask();
                }
                LogUtil.debugCallerAndSave("getSceneList onSuccess：" + GsonUtil.toJson(sceneBeans), LogPath.serverDir);
                getView().showScenes(sceneBeans);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // The failure is logged before the view check, so it is recorded even when the
                // screen has already gone.
                LogUtil.debugCallerAndSave("getSceneList onFailed errCode：" + errCode + "errMsg " + errMsg, LogPath.serverDir);
                if (getView() == null) {
                    return;
                }
                getView().showError(errCode, errMsg);
            }
        });
    }

    /**
     * Runs a scene on the server by its id, and reports the outcome to statistics on both success
     * and failure.
     */
    public void triggerScene(final SceneBean scene) {
        SceneApiHelper.Companion.triggerScene(scene.getId()).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String data) {
                // The statistics report is sent before the view check, so the result is counted
                // even if the view has detached.
                reportSceneResult(scene, true);
                if (getView() == null) {
                    return;
                }
                getView().showLoading();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                reportSceneResult(scene, false);
                LogUtil.debugCallerAndSave("triggerScene onFailed errCode：" + errCode + "errMsg " + errMsg, LogPath.serverDir);
                if (getView() == null) {
                    return;
                }
                getView().showFailure(errCode, errMsg);
            }
        });
    }

    /**
     * Sends the new status for a scene to the server. The view is told about the new status only
     * after the server accepts it; on failure the view just hides loading, so it keeps showing the
     * old state.
     */
    public void updateSceneStatus(final SceneBean scene, final int status) {
        SceneApiHelper.Companion.modifyScene(scene.getId(), status).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String data) {
                if (getView() == null) {
                    return;
                }
                getView().updateScene(scene, status);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugCallerAndSave("triggerScene onFailed errCode：" + errCode + "errMsg " + errMsg, LogPath.serverDir);
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
            }
        });
    }

    /**
     * Reports the result of running a manual scene from the my-scene page.
     */
    private void reportSceneResult(SceneBean sceneBean, boolean flag) {
        // Builds the event parameters: fixed condition, type and entrance values, the joined task
        // ids and the outcome.
        Bundle bundle = new Bundle();
        bundle.putString("condition_id", "T0");
        // task_id is left out when the scene has no actions. Otherwise it is the actions'
        // statisticsId values joined by commas, so ids 3 and 7 give "3,7".
        if (sceneBean.getActions() != null && sceneBean.getActions().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (SceneTaskBean task : sceneBean.getActions()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(task.statisticsId);
            }
            bundle.putString("task_id", builder.toString());
            builder.setLength(0);
        }
        // Both outcomes are sent under the same event name; only the result value tells success
        // from failure.
        bundle.putString("result", flag ? "success" : "failure");
        bundle.putString("type_scenes", "manual");
        bundle.putString("entrance", "myscene");
        StatisticsHelper.Companion.getApi().onEvent("explore", "scenes_run_succeed", bundle);
    }
}
