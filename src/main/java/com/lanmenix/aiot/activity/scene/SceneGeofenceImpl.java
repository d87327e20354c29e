/*
 * Reacts to geofence status callbacks by looking up the scene mapped to the fence id in a JSON map
 * kept in shared preferences and acting on that scene through the server API. The action code is
 * only logged, so every status that reaches onFenceStatus leads to the same lookup. triggerScene
 * fetches the scene, triggers it for most types, and for type 30 asks the outlet scene manager to
 * delete it instead. A failed attempt is repeated once after 30 seconds. Implements ARouter's
 * IProvider with an empty init.
 */
package com.lanmenix.aiot.activity.scene;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.geofence.GeofenceCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SceneGeofenceImpl implements IProvider, GeofenceCallback {
    @Override
    public void onFenceStatus(String idStr, int action) {
        LogUtil.e("onSceneGeofenceActon idStr: "+idStr+"action: "+action, LogPath.sportDir);
        // The stored JSON maps fence id strings to scene id strings; a missing or empty entry
        // stops the callback here.
        String resultJson = SPUtils.get(LibApp.getContext(),"SCENE_GEOFENCE_MAPPING","",true);
        if(StringUtil.isEmpty(resultJson)){
            LogUtil.e("onSceneGeofenceActon sceneGeofenceInfo empty, return", LogPath.sportDir);
            return;
        }
        Map geofenceMap = GsonUtil.jsonToMap(resultJson);
        // The cast requires the mapped value to be a string.
        String sceneId = (String) geofenceMap.get(idStr);
        if(StringUtil.isEmpty(sceneId)){
            LogUtil.e("onSceneGeofenceActon sceneId is empty, return", LogPath.sportDir);
            return;
        }
        // The first attempt is allowed one delayed retry.
        triggerScene(sceneId,true);
    }

    /**
     * sceneId must parse as a decimal long, or Long.parseLong throws before any request is built.
     */
    public void triggerScene(String sceneId,boolean retry){
        SceneApiHelper.Companion.getScene(Long.parseLong(sceneId))
                .flatMap(result -> {
                    if(!result.isSuccess()){
                        // Throwing inside flatMap ends the chain with an error that the observer
                        // receives instead of a result.
                        throw new Exception("getSceneDetailFail");
                    }
                    if(result.data.getType() != 30){
                        return SceneApiHelper.Companion.triggerScene(Long.parseLong(sceneId));
                    }else{
                        String thirdDataId = result.data.getThirdDataId();
                        // A Device with only its type and name set, used only to pick the outlet
                        // scene manager.
                        Device device = new Device();
                        device.setDeviceType(DeviceType.SMART_OUTLET);
                        device.setName("realme Smart Plug");
                        IAIotSceneManager sceneManager = OutletManager.getInstance().getSceneManager(device);
                        if(sceneManager!=null){
                            return sceneManager.deleteScene(Long.parseLong(sceneId),thirdDataId);
                        }else {
                            throw new Exception("IAIotSceneManager fail");
                        }
                    }
                })
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("onSceneGeofenceActon triggerScene onSuccess result："+result, LogPath.sportDir);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        LogUtil.e("onSceneGeofenceActon triggerScene onFailed errCode："+errorCode+"errMsg "+errorMsg+" needRetry "+retry, LogPath.sportDir);
                        // The retry passes false, so there are at most two attempts: for example,
                        // a failure at time t leads to a second try at about t plus 30 seconds,
                        // and if that also fails it is only logged.
                        if(retry){
                            // The timer's subscription is not kept, so a pending retry cannot be
                            // cancelled from here.
                            Observable.timer(30L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(
                                    aLong -> {
                                        triggerScene(sceneId,false);
                                    },throwable -> {
                                        throwable.printStackTrace();
                                        LogUtil.e("onSceneGeofenceActon triggerScene fail retry", LogPath.sportDir);
                                    });
                        }
                    }
                });
    }

    @Override
    public void init(Context context) {

    }
}
