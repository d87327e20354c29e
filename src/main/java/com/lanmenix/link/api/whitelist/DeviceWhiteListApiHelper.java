/*
 * Gathers the region, language, stored realmeId, package name and app version, then asks the
 * server for the device whitelist. The request runs on the IO scheduler and its result is
 * delivered on the main thread.
 */
package com.lanmenix.link.api.whitelist;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.devices.modles.ProductList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceWhiteListApiHelper {
    public static Observable<NetResult<List<ProductList>>> getDeviceWhiteList() {
        String regionCode = Util.getLocalRegion();
        String language = Util.getLanguageCode();
        String realmeId = SPUtils.get("realmeId", "", true);
        String packageName = LibApp.getContext().getPackageName();
        // Region and language go in the query string, while these four values form the body that
        // mapBody builds. The osName value is fixed to Android whatever the device.
        Map<String, Object> params = new HashMap<>();
        params.put("realmeId", realmeId);
        params.put("packageName", packageName);
        params.put("osName", "Android");
        params.put("appVersion", AppUtil.getVersionNameQuiet(LibApp.getContext()));
        // Only the two query values are logged here, so the realmeId in the body never reaches
        // this log line.
        LogUtil.saveVerbose("getDeviceWhiteList , regionCode = " + regionCode + " , language = " + language);
        return NetworkHelper.createService(DeviceWhiteListApi.class)
                .getDeviceWhiteList(regionCode, language, NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
