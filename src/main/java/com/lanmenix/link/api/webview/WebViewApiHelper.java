/*
 * Builds the essay request from the package name, the app version and a type, then runs it on the
 * IO scheduler and delivers the result on the main thread.
 */
package com.lanmenix.link.api.webview;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WebViewApiHelper {
    public static Observable<NetResult<String>> fetchEssay(String packageName, String appVersion, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("appVersion", appVersion);
        params.put("type", type);
        // The three values go out as a body built by NetworkHelper.mapBody, not as form fields.
        return NetworkHelper.createService(WebViewApi.class)
                .fetchEssay(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
