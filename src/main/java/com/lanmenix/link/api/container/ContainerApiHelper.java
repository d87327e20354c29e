/*
 * Builds request parameters for ContainerApi and returns Observables that run on the io scheduler
 * and deliver on the Android main thread. The weight lookup sends a string map as form fields; the
 * OTA report and the config lookup put values into an Object map that NetworkHelper.mapBody turns
 * into the request body. No request is made until a caller subscribes.
 */
package com.lanmenix.link.api.container;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.bean.SmartScaleWeightBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ContainerApiHelper {

    public static Observable<NetResult<SmartScaleWeightBean>> fetchWeightRecord(String currentTime, String lang, String regionCode) {

        // Retrofit's FieldMap rejects a null value with IllegalArgumentException, so a null
        // regionCode, currentTime or lang fails the request.
        Map<String, String> params = new HashMap<>();
        params.put("regionCode", regionCode);
        params.put("appCurrentTime", currentTime);
        params.put("lang", lang);

        return NetworkHelper.createService(ContainerApi.class)
                .getNewestWeightRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> reportOtaUpdate(String otaId, String mac, String deviceName,
                                                                String deviceMcuVersion, String upgradeVersion,
                                                                String status, String error, String message) {
        HashMap<String, Object> params = new HashMap<>();

        // orgId is a fixed string; the device arguments fill name, mac, currentVersion and
        // targetVersion, and the phone model and app version are read at call time.
        params.put("orgId", "10000");
        params.put("otaId", otaId);
        params.put("name", deviceName);
        params.put("mac", mac);
        params.put("currentVersion", deviceMcuVersion);
        params.put("targetVersion", upgradeVersion);
        params.put("mobileModel", AppUtil.getPhoneModel());
        params.put("appVersion", AppUtil.getVersionName(LibApp.getContext()));
        params.put("status", status);
        params.put("error", false);
        params.put("message", message);

        return NetworkHelper.createService(ContainerApi.class).addOtaUpdate(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> fetchCommonConfig(String type) {
        HashMap<String, Object> params = new HashMap<>();
        // The body carries a single field, type, passed through as given.
        params.put("type", type);
        return NetworkHelper.createService(ContainerApi.class).getCommonConfig(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
