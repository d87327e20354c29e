/*
 * Builds the update-check form fields and returns the Retrofit call as an Observable that runs on
 * the IO scheduler and delivers on the main thread; no request is sent until it is subscribed.
 */
package com.lanmenix.link.updateApp;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateAppApiHelper {

    public static Observable<NetResult<AppUpdate>> requestUpdate() {
        Map<String, String> map = new HashMap<>();
        String region = SPUtils.get("local_region", "");

        String version = AppUtil.getVersionNameQuiet(LibApp.getContext());

        // Only a zh system language sends cn; every other language, e.g. fr, is sent as en.
        String language = "cn";
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            language = "en";
        }

        // appId is fixed, while region is read from preferences as saved.
        String appId = "10000";
        String packageName = LibApp.getContext().getPackageName();

        map.put("appId", appId);
        map.put("regionCode", region);
        map.put("version", version);
        map.put("packageName", packageName);
        map.put("language", language);

        return NetworkHelper.createService(UpdateAppApi.class).checkUpdate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
