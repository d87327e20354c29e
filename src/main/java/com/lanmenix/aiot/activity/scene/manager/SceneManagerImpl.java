/*
 * Runs scenes in response to outside events: a geofence transition or a device action. For
 * geofences, a JSON map kept in shared preferences turns the fence id into a scene id.
 * triggerScene then fetches the scene and either passes it to the outlet's scene manager or asks
 * the server to trigger it. For device actions, the cached scene list is used, or the server's
 * list when nothing is cached, and each enabled scene whose first condition names this device and
 * action goes through runScene. Each failed run is retried once after 30 seconds.
 */
package com.lanmenix.aiot.activity.scene.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.scene.ISceneManager;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SceneManagerImpl implements IProvider, ISceneManager {

    @Override
    public void init(Context context) {
    }

    @Override
    public void onGeofenceActon(String idStr, int action) {
        LogUtil.debugCallerAndSave("onSceneGeofenceActon idStr: " + idStr + "action: " + action, LogPath.sportDir);

        // The mapping is a JSON object from fence id to scene id. When nothing is stored, no fence
        // is bound, so the event is logged and dropped.
        String sceneGeofenceInfo = SPUtils.get(LibApp.getContext(), "SCENE_GEOFENCE_MAPPING",
                "", true);
        if (StringUtil.isEmpty(sceneGeofenceInfo)) {
            LogUtil.debugCallerAndSave("onSceneGeofenceActon sceneGeofenceInfo empty, return",
                    LogPath.sportDir);
            return;
        }

        Map<?, ?> fenceIdSceneMap = GsonUtil.toMap(sceneGeofenceInfo);
        // Expects string values; a fence id with no entry yields null and ends the call below.
        String sceneId = (String) fenceIdSceneMap.get(idStr);

        if (StringUtil.isEmpty(sceneId)) {
            LogUtil.debugCallerAndSave("onSceneGeofenceActon sceneId is empty, return",
                    LogPath.sportDir);
            return;
        }

        // Passing true allows one delayed retry if this attempt fails.
        triggerScene(sceneId, true);
    }

    public void triggerScene(String sceneId, boolean retry) {
        // sceneId must be a decimal long. parseLong runs before any request is made, so a bad id
        // throws NumberFormatException straight to the caller.
        SceneApiHelper.Companion.getScene(Long.parseLong(sceneId))
                .flatMap(netResultStr -> {
                    if (!netResultStr.isSuccess()) {
                        // Throwing inside flatMap ends the stream with an error, so a failed
                        // lookup reaches onFailed instead of triggering.
                        throw new Exception("getSceneDetailFail");
                    }
                    SceneBean scene = netResultStr.data;
                    // 类型为30的场景交由插座的场景管理器执行
                    if (scene.getType() == 30) {
                        String thirdDataId = scene.getThirdDataId();
                        Device device = new Device();
                        device.setDeviceType(DeviceType.SMART_OUTLET);
                        device.setName("realme Smart Plug");
                        IAIotSceneManager sceneManager =
                                OutletManager.getInstance().getSceneManager(device);
                        if (sceneManager == null) {
                            // A missing outlet scene manager also becomes a stream error.
                            throw new Exception("IAIotSceneManager fail");
                        } else {
                            return sceneManager.deleteScene(Long.parseLong(sceneId), thirdDataId);
                        }
                    }
                    return SceneApiHelper.Companion.triggerScene(Long.parseLong(sceneId));
                })
                .subscribe(new BaseObserver<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.debugCallerAndSave(
                                "onSceneManager action triggerScene onSuccess："
                                        + sceneId, LogPath.sportDir);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.debugCallerAndSave(
                                "onSceneManager triggerScene onFailed errCode："
                                        + errCode + "errMsg " + errMsg
                                        + " needRetry "
                                        + retry, LogPath.sportDir);
                        // The retry call passes false, so there are at most two attempts. Example:
                        // the first attempt fails at time 0, and the second starts about 30
                        // seconds later; if that one fails too, it only logs.
                        if (retry) {
                            Observable.timer(30, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(aLong -> triggerScene(sceneId, false),
                                            throwable -> {
                                                throwable.printStackTrace();
                                                LogUtil.debugCallerAndSave(
                                                        "onSceneManager triggerScene fail retry",
                                                        LogPath.sportDir);
                                            });
                        }
                    }
                });
    }

    @Override
    public void onDeviceAction(Device device, String action) {
        LogUtil.debugCallerAndSave("on device action " + action
                + " device:" + device.getMac(), LogPath.bugDir);
        // A non-empty cached list under "myscenefragment" is used as is, with no server call; only
        // an empty cache fetches the list.
        String sceneList = SPUtils.get(LibApp.getContext(),
                "myscenefragment", "");
        (TextUtils.isEmpty(sceneList)
                ? SceneApiHelper.Companion.getSceneTaskList()
                        .flatMap(netResultStr -> {
                            if (netResultStr.isSuccess()) {
                                String code = netResultStr.data;
                                return Observable.just(code);
                            }
                            // A server failure is turned into an error carrying its status and
                            // message, which the error consumer below logs.
                            return Observable.error(new Exception(" " + netResultStr.status + " msg: " + netResultStr.message));
                        })
                : Observable.just(sceneList))
                .subscribe(sceneListStr -> {
                    // Exceptions thrown while parsing or matching end the stream with an error, so
                    // they are logged by the error consumer rather than crashing.
                    triggerMatchingScenes(device, action, sceneListStr);
                }, throwable -> {
                    LogUtil.debugCallerAndSave("getSceneList onFailed errCode："
                            + throwable.getMessage(), LogPath.bugDir);
                });
    }

    /**
     * Only the first condition of each scene is compared. Example: for device MAC "AA" and action
     * "on", an enabled scene whose first condition has mac "AA" and display value "on" runs with
     * retry. A scene with mac "BB" or value "off" is skipped.
     */
    private static void triggerMatchingScenes(Device device, String action, String sceneList) throws Exception {
        SceneBean[] sceneBeans = GsonUtil.fromJson(sceneList, SceneBean[].class);
        for (SceneBean sceneBean : sceneBeans) {
            LogUtil.debugAndSave("场景信息sceneBean=" + sceneBean.toString(), LogPath.bugDir);
            // Needs only a non-null condition list and the enabled flag; no scene type is checked.
            boolean isSmartOutletScene = sceneBean.getConditions() != null && sceneBean.isEnable();
            if (isSmartOutletScene) {
                LogUtil.debugAndSave("场景信息sceneBean condition=" + GsonUtil.toJson(sceneBean.getConditions().get(0)), LogPath.bugDir);
                SceneConditionBean conditionBean = sceneBean.getConditions().get(0);
                //判断是否是绑定的设备
                if (TextUtils.equals(device.getMac(), conditionBean.mac)) {
                    String conditionAction = null;
                    // A condition with no display leaves conditionAction null, and it then matches
                    // only a null action.
                    if (conditionBean.display != null) {
                        conditionAction = (String) conditionBean.display.get("value");
                    }

                    if (TextUtils.equals(action, conditionAction)) {
                        runScene(sceneBean.getId(), sceneBean.getThirdDataId(), action, true);
                    }
                }
            }
        }
    }

    /**
     * Sends the action for the scene to the outlet scene manager's updateScene. A missing manager
     * ends the call with a log and no retry. A failed update is retried once after 30 seconds with
     * retry false, the same way as triggerScene.
     */
    private static void runScene(long id, String thirdDataId, String action, boolean retry) {
        LogUtil.debugCallerAndSave("start sceneId " + id + " action " + action,
                LogPath.bugDir);
        Device mac = new Device();
        mac.setDeviceType(DeviceType.SMART_OUTLET);
        mac.setName("realme Smart Plug");
        IAIotSceneManager sceneManager = OutletManager.getInstance().getSceneManager(mac);
        if (sceneManager == null) {
            LogUtil.debugCallerAndSave("sceneManager is null return", LogPath.logDir);
            return;
        }
        sceneManager.updateScene(id, thirdDataId, action)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.debugCallerAndSave(
                                "onSceneManager triggerScene onSuccess result："
                                        + result, LogPath.bugDir);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.debugCallerAndSave(
                                "onSceneManager triggerScene onFailed errCode："
                                + errCode + "errMsg " + errMsg
                                + " needRetry "
                                + retry, LogPath.sportDir);
                        if (retry) {
                            Observable.timer(30, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(aLong -> runScene(id, thirdDataId, action, false),
                                            throwable -> {
                                                throwable.printStackTrace();
                                                LogUtil.debugCallerAndSave(
                                                        "onSceneManager triggerScene fail retry",
                                                        LogPath.bugDir);
                                            });
                        }
                    }
                });
    }
}
