/*
 * Routes geofence requests from the app to the fence operation resolved in init, and turns fence
 * events into per-feature callbacks. A status event arrives as a fence id and is looked up in the
 * local fence table. It then goes to the GeofenceCallback found at the fence's registerClassName
 * route, cached per route. refresh rebuilds the table from the server's scene list and re-adds
 * enabled fences, while removal stops the fence operation and clears the table. init must run
 * before any call that touches fenceOperation or context.
 */
package com.lanmenix.link.location.gofence;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.GeofenceDataSourceHelper;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.geofence.FenceOperation;
import com.lanmenix.iot.common.geofence.GeofenceCallback;
import com.lanmenix.iot.common.geofence.GeofenceManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofenceManagerImpl implements IProvider, GeofenceManager {
    private Context context;
    /**
     * Callbacks are cached by route path, so each route is resolved through ARouter once. A null
     * navigation result is stored too, but it reads back as null, so the route is resolved again
     * on the next event.
     */
    private Map<String, GeofenceCallback> callbacks = new HashMap<>();
    private FenceOperation fenceOperation;

    @Override
    public void openNamedEditFence(Activity activity, String id, int action, int requestCode, String callBackImplRouterPath) {
        // Opens the fence editor for a result; unlike openKeyedEditFence, this variant sends no
        // idStrValue extra.
        ARouter.getInstance()
                .build("/lbs/GEOFENCE_EDIT_ACTIVITY")
                .withInt("GeofenceAction", action)
                .withString("callBackImplRouterPath", callBackImplRouterPath)
                .withString("functionKey", id)
                .navigation(activity, requestCode);
    }

    @Override
    public void openKeyedEditFence(Activity activity, String id, String idStr, int action, int requestCode, String callBackImplRouterPath) {
        ARouter.getInstance()
                .build("/lbs/GEOFENCE_EDIT_ACTIVITY")
                .withString("idStrValue", idStr)
                .withInt("GeofenceAction", action)
                .withString("callBackImplRouterPath", callBackImplRouterPath)
                .withString("functionKey", id)
                .navigation(activity, requestCode);
    }


    @Override
    public void setFenceStatus(String idStr, int action) {
        //高德围栏原理：以存入编号为key根据围栏类名设置响应围栏执行方法
        if (idStr.contains("_another")) {
            // The suffix is stripped, so events for an id and its _another variant reach the same
            // stored fence. replace removes every occurrence.
            idStr = idStr.replace("_another", "");
            LogUtil.debug("another_idStr=" + idStr, LogPath.logDir);
        }
        LogUtil.debug("finalIdStr=" + idStr, LogPath.logDir);

        GeofenceManagerImpl that = GeofenceManagerImpl.this;
        String finalIdStr = idStr;
        GeofenceDataSourceHelper
                .getById(finalIdStr)
                .map(optional -> that.handleQueryResult(action, finalIdStr, optional)).subscribe();
    }

    /**
     * Dispatch needs both a stored fence and a resolvable callback, and the event must match the
     * stored action unless that action is 3. Example: a fence stored with action 1 that receives
     * event 2 calls nothing, while action 3 passes either event.
     */
    private Object handleQueryResult(int action, String finalIdStr, Optional optional) throws Exception {
        if (optional.isPresent()) {
            GeofenceInfoDomain geofenceInfoDomain = (GeofenceInfoDomain) optional.get();
            String registerClassName = geofenceInfoDomain.getRegisterClassName();
            GeofenceCallback geofenceCallback;
            geofenceCallback = callbacks.get(registerClassName);
            if (geofenceCallback == null) {
                geofenceCallback = (GeofenceCallback) ARouter.getInstance()
                        .build(registerClassName)
                        .navigation();
                callbacks.put(registerClassName, geofenceCallback);
            }
            if (geofenceCallback != null) {
                if (action == geofenceInfoDomain.getAction() ||
                        geofenceInfoDomain.getAction() == 3) {
                    //以进围栏为例，只在设置围栏是支持进围栏的情况下才触发;
                    geofenceCallback.onFenceStatus(finalIdStr, action);
                }
            }
            return geofenceInfoDomain;
        } else {
            return Optional.empty();
        }
    }


    @Override
    public void editFence(Activity activity, GeofenceInfoDomain geofenceInfoDomain) {
        List<GeofenceInfoDomain> geofenceInfoDomains = new ArrayList<>();
        geofenceInfoDomains.add(geofenceInfoDomain);
        // Editing reuses addFences with a one-element list, so the edited fence is saved as
        // enabled and the service decision runs again.
        GeofenceManagerImpl.this.addFences(activity, geofenceInfoDomains, null);
    }

    @Override
    public void addFences(Context context, List<GeofenceInfoDomain> geofenceInfoDomain, Consumer<Integer> listener) {
        // A null list is ignored. An empty list still reaches the fence operation, which then only
        // re-reads the table.
        if (geofenceInfoDomain == null) {
            return;
        }
        fenceOperation.addFences(context, geofenceInfoDomain, listener);
    }


    @Override
    public void removeFence(String id) {
        fenceOperation.removeFence(id);
    }

    @Override
    public void refresh() {
        LogUtil.debug("reSetGeofence", LogPath.logDir);
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.debug("没有登录,不做操作", LogPath.logDir);
            return;
        }
        GeofenceManagerImpl that = GeofenceManagerImpl.this;
        GeofenceDataSourceHelper
                .listAll()
                .doOnNext(domainList -> {
                    // The table snapshot is taken before the server call, and the deletion pass in
                    // reloadFromServer compares this snapshot with the server's fences.
                    that.reloadFromServer(domainList);
                }).subscribe();
    }

    /**
     * Fetches the scene list and keeps only geofence scenes whose location JSON parses. Each fence
     * is stored with isEnable taken from the scene status, where 10 means enabled. Fences in the
     * earlier snapshot that the server lacks are deleted, except homeFenceId. The fence-to-scene
     * id map is then saved, and only enabled fences are re-added.
     */
    private void reloadFromServer(List<GeofenceInfoDomain> domains) throws Exception {
        LogUtil.debug("数据库中没有围栏信息-》获取存在服务器的场景列表,获得在场景中的围栏信息", LogPath.logDir);
        SceneApiHelper.Companion.getSceneTaskList().subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                parseSceneList((String) o);
            }

            public void parseSceneList(String sceneJsonList) {
                //持久化,回写scene id
                List<SceneBean> sceneBeans = GsonUtil.jsonToList(sceneJsonList, SceneBean[].class);
                Map<String, String> geofenceSceneMapping = new HashMap<>();
                List<GeofenceInfoDomain> geofenceInfoDomains = new ArrayList<>();
                for (SceneBean sceneBean : sceneBeans) {
                    LogUtil.debug("场景信息sceneBean=" + sceneBean.toString(), LogPath.logDir);
                    if (sceneBean.isGenfenceScene()) {
                        //反序列化，获得结构化对象
                        String locationString = sceneBean.getLocation();
                        if (TextUtils.isEmpty(locationString)) {
                            LogUtil.debug(" locaiton 为空 " + sceneBean.toString(), LogPath.logDir);
                            continue;
                        }
                        GeofenceInfoDomain geofenceInfoDomain = GsonUtil.fromJson(locationString, GeofenceInfoDomain.class);
                        if (geofenceInfoDomain == null) {
                            LogUtil.debug(" 地理围栏数据解析失败 " + locationString, LogPath.logDir);
                            continue;
                        }

                        //保存服务器上原有的场景id
                        geofenceSceneMapping.put(geofenceInfoDomain.getId(), String.valueOf(sceneBean.getId()));

                        if (sceneBean.getStatus() == 10) {
                            //则是启用的
                            geofenceInfoDomain.setIsEnable(1);
                            geofenceInfoDomains.add(geofenceInfoDomain);
                        } else {
                            geofenceInfoDomain.setIsEnable(0);
                        }
                        //无论是否启用，都存数据库
                        GeofenceDataSourceHelper.insertOrReplace(geofenceInfoDomain).subscribe();
                    }
                }
                //删除服务器中不存在的库中围栏
                for (GeofenceInfoDomain locationInfoBean : domains) {
                    // The home fence survives even when no scene carries it.
                    if (!locationInfoBean.getId().equals("homeFenceId")) {
                        if (TextUtils.isEmpty(geofenceSceneMapping.get(locationInfoBean.getId()))) {
                            GeofenceDataSourceHelper.deleteById(locationInfoBean.getId()).subscribe();
                        }
                    }
                }

                // Saved as JSON mapping fence id to scene id.
                SPUtils.put(GeofenceManagerImpl.this.context, "SCENE_GEOFENCE_MAPPING", GsonUtil.toJson(geofenceSceneMapping), true);

                // With no enabled fence, nothing is re-added, so the service decision does not run
                // again here even when fences were just disabled.
                if (geofenceInfoDomains.size() > 0) {  //有启用的围栏
                    LogUtil.debug("设置启用的围栏", LogPath.logDir);
                    SPUtils.put("setGeofenceTime", System.currentTimeMillis());
                    GeofenceManagerImpl.this.addFences(GeofenceManagerImpl.this.context, geofenceInfoDomains, null);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugCallerAndSave("getSceneList onFailed errCode：" + errCode + "errMsg " + errMsg, LogPath.serverDir);
            }
        });
    }


    @Override
    public void removeAllFences(Consumer<Integer> geofenceListener) {
        fenceOperation.removeAllFences(geofenceListener);
    }

    @Override
    public void removeFences(List<GeofenceInfoDomain> geofenceInfoDomains) {
        // Both branches end with the fence operation told to remove and the whole table deleted. A
        // null list only loads the table first to pass it on, and GaodeGeofence.removeFences does
        // not read the list anyway.
        if (geofenceInfoDomains == null) {//为null则清除数据库围栏信息
            GeofenceManagerImpl that = GeofenceManagerImpl.this;
            GeofenceDataSourceHelper
                    .listAll()
                    .doOnNext(domainList -> {
                        that.applyFences(domainList);
                    }).subscribe();
        } else {
            fenceOperation.removeFences(geofenceInfoDomains);
            GeofenceDataSourceHelper.deleteAll().subscribe();
        }
        LogUtil.debug("删除所有围栏", LogPath.logDir);
    }


    private void applyFences(List<GeofenceInfoDomain> domains) throws Exception {
        fenceOperation.removeFences(domains);
        GeofenceDataSourceHelper.deleteAll().subscribe();
    }

    @Override
    public boolean isRunning() {
        // Delegates; GaodeGeofence always reports true.
        return fenceOperation.isRunning();
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // This is the route GaodeGeofence registers, so add, remove and refresh calls land there.
        fenceOperation = (FenceOperation) ARouter.getInstance()
                .build("/lbs/geo_fence")
                .navigation();
    }
}
