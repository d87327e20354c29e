/*
 * Fetches scene execution logs through the outlet scene manager, looks up the scene a log entry
 * came from, and uploads logs to the server. The Observables are returned for the caller to
 * subscribe to. uploadLogs is the exception: it subscribes itself, bound to the view's lifecycle.
 */
package com.lanmenix.aiot.activity.scene.log;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.contract.common.scene.RlSceneLogBean;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SceneLogPresenter extends BasePresenter<IBaseView> {

    public Observable<ArrayList<RlSceneLogBean>> loadLogs(int id) {
       // A null filter is passed through, so getSceneLogs2 receives no filter.
       return loadLogsFiltered(null, id);
    }

    public Observable<ArrayList<RlSceneLogBean>> loadLogsFiltered(RlSceneLogBean filter, int id) {
        IAIotCommonManager mManager = AIotManager.getCommonManager();
        if (mManager == null) {
            // Missing managers are reported as Observable errors instead of exceptions, so callers
            // handle them in their error path.
            return Observable.error(new Exception("commonManager null"));
        }

        // Only the type and name are set; the device serves to choose which scene manager the
        // common manager returns.
        Device device = new Device();
        device.setDeviceType(DeviceType.SMART_OUTLET);
        device.setName("realme Smart Plug");
        IAIotSceneManager sceneManager = mManager.getSceneManager(device);
        if (sceneManager == null) {
            return Observable.error(new Exception("sceneManager null"));
        }

       return sceneManager.getSceneLogs2(filter, id);
    }

    public Observable<NetResult<SceneBean>> getSceneByLog(RlSceneLogBean bean) {
       return SceneApiHelper.Companion.getSceneByThirdDataId(bean.getRuleId());
    }

    public void uploadLogs(List<RlSceneLogBean> logs) {
        // Null or empty lists are not sent.
        if (logs == null || logs.size() == 0) {
            return;
        }
        String data = GsonUtil.toJson(logs);
        // getView must return an attached view here; the upload is disposed when that view's
        // lifecycle owner ends.
        SceneApiHelper.Companion.uploadSceneLog(data)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe();
    }


}
