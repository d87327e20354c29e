/*
 * Backs the add and edit scene screen: it sends create and modify requests through SceneApiHelper,
 * passes replies to IAddSceneView and records analytics events for saves, changes and deletes. It
 * also assembles a SceneBean from a recommendation by matching the recommended devices against the
 * locally stored DeviceDomain list and asking each device's scene manager for a matching task.
 * loadGeofenceCondition turns the stored family address into a city id and returns the completed
 * condition parameters as JSON. The create, modify, load and geofence entry points read getView()
 * before any request is sent, so the view must be attached when they are called. Asynchronous
 * callbacks check getView() again because they may arrive after the view has detached.
 */
package com.lanmenix.aiot.activity.scene;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IAIotSceneCityCallback;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.scene.SceneRecommendBean;
import com.lanmenix.iot.common.scene.SceneRecommendTaskBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddScenePresenter extends BasePresenter<IAddSceneView> {
    private final int stateOne = 1;
    private final int stateTwo = 2;

    /**
     * isFromManual is reported as "manual" when true and "auto" when false. sceneSource is passed through to
     * the analytics event.
     */
    public void createScene(String createJson, SceneConditionBean condition, List<SceneTaskBean> taskList, boolean isFromManual, String sceneSource) {
        // The request JSON is logged before it is sent.
        LogUtil.debugCallerAndSave("createScene jsonStr is " + createJson, LogPath.logDir);
        SceneApiHelper.Companion.createScene(createJson).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                // BaseObserver delivers an Object; a successful create reply is treated as a JSON
                // string.
                onSceneSaved((String) o);
            }

            public void onSceneSaved(String reply) {
                // The analytics event is sent before the view check, so it is recorded even when
                // the view has gone.
                AddScenePresenter.this.trackSceneSave(condition, taskList, isFromManual, true, sceneSource);
                if (AddScenePresenter.this.getView() != null) {
                    // Only the id is taken from the reply; the scene shown is the sent JSON with
                    // that id copied in, and nothing is shown if either parse gives null.
                    SceneBean msgBean = JSONObject.parseObject(reply, SceneBean.class);
                    SceneBean bean = JSONObject.parseObject(createJson, SceneBean.class);
                    if (msgBean != null && bean != null) {
                        bean.setId(msgBean.getId());
                        AddScenePresenter.this.getView().showScene(bean);
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                AddScenePresenter.this.trackSceneSave(condition, taskList, isFromManual, false, sceneSource);
                LogUtil.debugCallerAndSave("createScene fail errCode: " + errCode + " errMsg: " + errMsg, LogPath.tuyaDir);
                if (AddScenePresenter.this.getView() != null) {
                    AddScenePresenter.this.getView().showError(errCode, errMsg);
                }
            }
        });
    }

    public void modifyScene(SceneBean sceneBean, int mode) {
        SceneApiHelper.Companion.modifyScene(sceneBean.getId(), mode).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                onModifySuccess((String) o);
            }

            public void onModifySuccess(String jsonStr) {
                if (AddScenePresenter.this.getView() != null) {
                    // Mode 40 is recorded as a delete event; any other mode becomes a modify event
                    // whose turn_on is "Y" only for mode 10.
                    if (mode == 40) {
                        AddScenePresenter.this.trackSceneDelete(sceneBean);
                    } else {
                        AddScenePresenter.this.trackSceneModify(sceneBean, mode);
                    }
                    AddScenePresenter.this.getView().onSceneModified(mode, sceneBean);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugCallerAndSave("modifyScene onFailed errCode\uff1a" + errCode + "errMsg " + errMsg, LogPath.serverDir);
                if (AddScenePresenter.this.getView() != null) {
                    // The mode goes to the view as its third argument so it can tell which change
                    // failed.
                    AddScenePresenter.this.getView().showErrorWithId(errCode, errMsg, mode);
                }
            }
        });
    }

    public long getDeviceHandle(Device dev) {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            // Returns 0 when no common manager exists, so callers cannot tell this apart from a
            // real zero timestamp.
            return 0;
        }
        return commonManager.getDeviceTimestamp(dev);
    }

    public void loadGeofenceCondition(Context context, Device device, SceneConditionBean condition, Map<String, Object> params) {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            // "-1" is sent as the city argument when no common manager exists, and "0" when no
            // family address is stored.
            getView().showCityError("-1", "");
            return;
        }
        String fenceInfo = SPUtils.get(context, "FAMILY_ADDRESS", "", true);
        if (!StringUtil.isEmpty(fenceInfo)) {
            GeofenceInfoDomain infoDomain = GsonUtil.fromJson(fenceInfo, GeofenceInfoDomain.class);
            // Longitude is passed before latitude, each turned into a string.
            commonManager.bindSceneCity(device, String.valueOf(infoDomain.getCenterLo()),
                    String.valueOf(infoDomain.getCenterLa()), new IAIotSceneCityCallback() {
                        @Override
                        public void onSceneCityIdChanged(long cityId) {
                            if (AddScenePresenter.this.getView() != null) {
                                // Mutates both the caller's condition and params: for a city id of
                                // 1001, entity_id becomes "1001", params gets "conditions" holding
                                // a one-item list, and the whole map is sent as JSON.
                                condition.entity_id = String.valueOf(cityId);
                                List conditions = new ArrayList();
                                conditions.add(condition);
                                params.put("conditions", conditions);
                                AddScenePresenter.this.getView().showMessage(GsonUtil.toJson(params));
                            }
                        }

                        @Override
                        public void onSceneCityUpdated(String text, String firstName) {
                            if (AddScenePresenter.this.getView() != null) {
                                // The callback's text and firstName fill the city and province
                                // arguments.
                                AddScenePresenter.this.getView().showCityError(text, firstName);
                            }
                        }
                    });
        } else {
            getView().showCityError("0", "");
        }
    }

    private boolean isDeviceOnline(Device dev) {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            return false;
        }
        return commonManager.isDeviceConnected(dev);
    }

    public void bindTaskItem(SceneTaskBean item, CommonRecyclerViewHolder holder) {
        // A task whose MAC is not in the local store only shows the delete-device control, with no
        // name, image or status.
        if (DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(item.mac)) {
            Device device = Util.toDevice(DeviceDomainDataSourceHelper.getInstance().
                    getDeviceByMac(item.mac));
            boolean online = isDeviceOnline(device);
            // Offline devices are dimmed to 0.7 alpha.
            holder.findView(R.id.cl_layout).setAlpha(online ? 1 : 0.7f);
            // The status icon is hidden only when the device is online and isDevDelMask is false;
            // an online device with the mask set still shows it.
            holder.findView(R.id.iv_status).setVisibility((online && !item.isDevDelMask)
                    ? View.GONE : View.VISIBLE);
            holder.setText(R.id.deviceShowName, device.getShowName());
            holder.setVisible(R.id.sceneTaskDelete, true);
            holder.setVisible(R.id.sceneTaskSort, true);
            holder.setVisible(R.id.deviceDelete, false);
            // The device image is loaded only when the task has no icon of its own.
            if (TextUtils.isEmpty(item.icon)) {
                GlideHelper.loadImageWithPlaceholder(getView().getContext(),
                        com.lanmenix.iot.common.R.mipmap.realme_common_ic_device_default_image,
                        device.imageUrl, (ImageView) holder.findView(R.id.deviceImg));
            }
        } else {
            holder.setVisible(R.id.sceneTaskDelete, false);
            holder.setVisible(R.id.sceneTaskSort, false);
            holder.setVisible(R.id.deviceDelete, true);
        }
    }

    public List<String> getDeviceProperties(Device dev) {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            // Callers must handle null, which appears when no common manager exists.
            return null;
        }
        return commonManager.getDeviceTags(dev);
    }

    /**
     * condition_id falls back to "T0". task_id joins statistics ids with commas, e.g. ids A1 and
     * B2 give "A1,B2", and is left out when taskList is null. saved selects "success" or "failure".
     */
    private void trackSceneSave(SceneConditionBean condition, List<SceneTaskBean> taskList, boolean isFromManual, boolean saved, String sceneSource) {
        Bundle bundle = new Bundle();
        if (condition != null) {
            bundle.putString("condition_id", condition.statisticsId);
        } else {
            bundle.putString("condition_id", "T0");
        }
        // An empty list gives an empty task_id, while a null list leaves the key out.
        if (taskList != null) {
            StringBuilder sb = new StringBuilder();
            for (SceneTaskBean task : taskList) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(task.statisticsId);
            }
            bundle.putString("task_id", sb.toString());
        }
        bundle.putString("type_scenes", isFromManual ? "manual" : "auto");
        bundle.putString("save_result", saved ? "success" : "failure");
        bundle.putString("scene_sourse", sceneSource);
        StatisticsHelper.getInstance().onEvent("explore",
                "add_edit_scenes", bundle);
    }

    private void trackSceneModify(SceneBean scene, int mode) {
        Bundle bundle = new Bundle();
        // A null condition list gives "T0", while an empty list gives an empty string.
        if (scene.getConditions() != null) {
            StringBuilder sb = new StringBuilder();
            for (SceneConditionBean condition : scene.getConditions()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(condition.statisticsId);
            }
            bundle.putString("condition_id", sb.toString());
        } else {
            bundle.putString("condition_id", "T0");
        }

        StringBuilder sb = new StringBuilder();
        // getActions is iterated with no null check, so the scene must carry an action list.
        for (SceneTaskBean task : scene.getActions()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(task.statisticsId);
        }
        bundle.putString("task_id", sb.toString());
        // Type 10 is reported as manual and every other type as auto, matching
        // buildRecommendScene, which sets 10 or 30.
        bundle.putString("type_scenes", scene.getType() == 10 ? "manual" : "auto");
        bundle.putString("turn_on", mode == 10 ? "Y" : "N");
        // Always "success", since it is only called from the modify success callback.
        bundle.putString("save_result", "success");
        StatisticsHelper.getInstance().onEvent("explore",
                "add_edit_scenes", bundle);
    }

    private void trackSceneDelete(SceneBean scene) {
        Bundle bundle = new Bundle();
        if (scene.getConditions() != null) {
            StringBuilder sb = new StringBuilder();
            for (SceneConditionBean condition : scene.getConditions()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(condition.statisticsId);
            }
            bundle.putString("condition_id", sb.toString());
        } else {
            bundle.putString("condition_id", "T0");
        }

        StringBuilder sb = new StringBuilder();
        for (SceneTaskBean task : scene.getActions()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(task.statisticsId);
        }
        bundle.putString("task_id", sb.toString());
        bundle.putString("type_scenes", scene.getType() == 10 ? "manual" : "auto");
        // Uses its own event name and leaves out turn_on and save_result.
        StatisticsHelper.getInstance().onEvent("explore", "scenes_delete", bundle);
    }

    /**
     * Uses "N" instead of "T0" as the fallback, and writes task_add, which is "N" for a null or
     * empty list; tasks with ids A1 and B2 give "A1,B2".
     */
    public void trackSceneAddFail(SceneConditionBean condition, List<SceneTaskBean> taskList, boolean isFromManual) {
        Bundle bundle = new Bundle();
        if (condition != null) {
            bundle.putString("condition_id", condition.statisticsId);
        } else {
            bundle.putString("condition_id", "N");
        }
        if (taskList != null && taskList.size() != 0) {
            StringBuilder deviceId = new StringBuilder();
            Iterator<SceneTaskBean> it = taskList.iterator();
            while (it.hasNext()) {
                SceneTaskBean next = it.next();
                if (deviceId.length() > 0) {
                    deviceId.append(",");
                }
                deviceId.append(next.statisticsId);
            }
            bundle.putString("task_add", deviceId.toString());
        } else {
            bundle.putString("task_add", "N");
        }
        bundle.putString("type_scenes", isFromManual ? "manual" : "auto");
        StatisticsHelper.getInstance().onEvent("explore", "add_edit_scenes_fail", bundle);
    }

    public SceneBean buildRecommendScene(SceneRecommendBean data) {
        SceneBean scene = new SceneBean();
        scene.setName(data.name);
        // Every recommended scene starts with status 10; type is 10 for manual ones and 30
        // otherwise, and only the latter get a condition.
        scene.setStatus(10);
        // Loaded once and shared by condition and task matching; type fixes made to these objects
        // below carry over to both loops.
        List<DeviceDomain> allDevices = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        LogUtil.debugCallerAndSave("getAllDeviceDomain " + GsonUtil.toJson(allDevices), LogPath.logDir);
        if (data.isManual) {
            scene.setType(10);
        } else {
            scene.setType(30);
            String id = data.condition.statisticsId;
            SceneConditionBean taskBean;
            String domainName;
            // Switching on a String throws NullPointerException for null, so data.condition and
            // its statisticsId must be set here; an unknown id leaves conditions unset.
            switch (id) {
                case "TGF1":
                case "TGF2":
                    String jsonString = SPUtils.get(LibApp.getContext(),
                            "FAMILY_ADDRESS", "", true);
                    GeofenceInfoDomain fenceInfoDomain = GsonUtil.fromJson(jsonString,
                            GeofenceInfoDomain.class);
                    String changeAddress = null;
                    // When the stored address does not parse, the scene gets no location and the
                    // condition is built with a null address.
                    if (fenceInfoDomain != null) {
                        GeofenceInfoDomain fenceInfo;
                        // TGF2 uses 1 and goHome and TGF1 uses 2 and leaveHome; both get a
                        // time-based id, the stored address and centre, and a radius of 400.
                        if (id.equals("TGF2")) {
                            fenceInfo = new GeofenceInfoDomain(
                                    String.valueOf(System.currentTimeMillis()), 1,
                                    "/smartHome/SCENE_GEOFENCE_CALLBACK_IMPL");
                        } else {
                            fenceInfo = new GeofenceInfoDomain(
                                    String.valueOf(System.currentTimeMillis()), 2,
                                    "/smartHome/SCENE_GEOFENCE_CALLBACK_IMPL");
                        }
                        fenceInfo.setAddress(fenceInfoDomain.getAddress());
                        fenceInfo.setCenterLa(fenceInfoDomain.getCenterLa());
                        fenceInfo.setCenterLo(fenceInfoDomain.getCenterLo());
                        fenceInfo.setIsEnable(1);
                        fenceInfo.setRadius(400.0F);
                        scene.setLocation(GsonUtil.toJson(fenceInfo));
                        changeAddress = fenceInfo.getAddress();
                    }
                    String geoType = id.equals("TGF2") ? "goHome" : "leaveHome";
                    String geofenceName = data.name;
                    taskBean = SceneConditionBean.createByGeofence(geoType, geofenceName, changeAddress, id);
                    break;
                case "TWC1":
                case "TWC2":
                    DeviceDomain domain = null;
                    for (DeviceDomain deviceDomain : allDevices) {
                        // A device stored as UNKNOWN gets a type inferred from its name, and that
                        // type is written back into the shared object.
                        if (deviceDomain.getDeviceType() == DeviceType.UNKNOWN.toInt()) {
                            deviceDomain.setDeviceType(IotVendorManager.
                                    getDeviceType(deviceDomain.getName()).toInt());
                        }
                        // The first device whose name equals the recommended condition device's
                        // name is used; with none, the condition is dropped.
                        if (TextUtils.equals(deviceDomain.getName(), data.condition.device.getName())) {
                            domain = deviceDomain;
                            break;
                        }
                    }
                    if (domain == null) {
                        LogUtil.debugCallerAndSave("deviceDomain is null", LogPath.logDir);
                        taskBean = null;
                        break;
                    }
                    String watchWay = "watch_sleep";
                    domainName = LibApp.getString2(
                            com.lanmenix.iot.common.R.string.realme_common_scene_recommend_watch_sleep);
                    // TWC1 keeps watch_sleep and its label, and TWC2 switches both to wakeup.
                    if (TextUtils.equals(data.condition.statisticsId, "TWC2")) {
                        watchWay = "watch_wakeup";
                        domainName = LibApp.getString2(
                                com.lanmenix.iot.common.R.string.realme_common_scene_recommend_watch_wakeup);
                    }
                    taskBean = new SceneConditionBean(15, domainName, 0, domainName,
                            id,
                            new Object[]{"code", "watchCondition", "operator", "==", "value",
                                    watchWay});
                    // The condition is tied to the matched device by its MAC, image URL and
                    // display name.
                    taskBean.mac = domain.getMacAddress();
                    taskBean.icon = domain.getImgUrl();
                    taskBean.deviceName = domain.getShowName();
                    break;
                case "TWT9":
                    // TWT9 needs no device: it matches pm25 equal to "polluted", with labels taken
                    // from string resources.
                    domainName = LibApp.getContext().getString(com.lanmenix.iot.common.R.string.realme_common_scene_air_quality_poor);
                    taskBean = new SceneConditionBean(3, domainName, 0,
                            LibApp.getString2(com.lanmenix.iot.common.R.string.realme_common_scene_weather_high_75),
                            id, new Object[]{"code", "pm25", "operator", "==", "value",
                            "polluted"});
                    break;
                default:
                    taskBean = null;
                    break;
            }
            // A null condition leaves the scene's condition list unset rather than empty.
            if (taskBean != null) {
                List<SceneConditionBean> conditionBeans = new ArrayList<>();
                conditionBeans.add(taskBean);
                scene.setConditions(conditionBeans);
            }
        }
        List<SceneTaskBean> sceneTaskBeans = new ArrayList<>();
        for (SceneRecommendTaskBean taskBean : data.tasks) {
            for (DeviceDomain domain : allDevices) {
                if (domain.getDeviceType() == DeviceType.UNKNOWN.toInt()) {
                    domain.setDeviceType(IotVendorManager.getDeviceType(domain.getName()).
                            toInt());
                }
                // A device qualifies when its type equals the task's typeInt, and a camera must
                // also match by name; with two plugs of the recommended type, one task yields two
                // actions.
                if ((domain.getDeviceType() != DeviceType.CAMERA.toInt() ||
                        TextUtils.equals(domain.getName(), taskBean.device.getName())) &&
                        domain.getDeviceType() == taskBean.device.typeInt) {
                    SceneTaskBean task = buildRecommendTask(taskBean, domain);
                    if (task != null) {
                        sceneTaskBeans.add(task);
                    }
                }
            }
        }
        scene.setActions(sceneTaskBeans);
        return scene;
    }

    /**
     * Returns null when the domain is null, no common or scene manager exists, the device is
     * shared or no tasks are returned; otherwise it returns the first task with the same
     * statisticsId.
     */
    private SceneTaskBean buildRecommendTask(SceneRecommendTaskBean recTask,
                                             DeviceDomain deviceDomain) {
        if (deviceDomain == null) {
            return null;
        }
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            return null;
        }
        // The device is read again by MAC from the data source rather than built from deviceDomain
        // directly.
        Device dev = Util.toDevice(DeviceDomainDataSourceHelper.getInstance().
                getDeviceByMac(deviceDomain.getMacAddress()));
        if (commonManager.getDeviceShareManager(dev).isShared(dev)) {
            return null;
        }
        IAIotSceneManager sceneManager = commonManager.getSceneManager(dev);
        if (sceneManager == null) {
            return null;
        }
        List<SceneTaskBean> tasks = sceneManager.getSceneTasks(dev);
        if (tasks == null) {
            return null;
        }
        for (SceneTaskBean item : tasks) {
            if (TextUtils.equals(recTask.statisticsId, item.statisticsId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only refreshes the stored geofence scene count, which getSceneTaskList saves. A failed
     * request is logged.
     */
    public void loadScenes() {
        // The result is discarded and nothing reaches the view; failures are only logged.
        SceneApiHelper.Companion.getSceneTaskList()
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(result -> { }, e -> LogUtil.debugCallerAndSave("loadScenes fail " + e.getMessage(), LogPath.serverDir));
    }
}
