/*
 * Wraps each UserDataApi call so the request runs on the IO scheduler and its result arrives on
 * the Android main thread. Every method builds a new service through NetworkHelper and returns the
 * Observable without subscribing, so the request starts only when the caller subscribes.
 */
package com.lanmenix.link.api.userdata;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserDataApiHelper {

    public static Observable<NetResult<String>> exportUserData(String language) {
        Map<String, String> params = new HashMap<>();
        // The language goes out as one form field named language, for example language=en, because
        // the API method is form-encoded.
        params.put("language", language);
        return NetworkHelper.createService(UserDataApi.class)
                .exportUserData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> getFileUrl() {
        return NetworkHelper.createService(UserDataApi.class)
                .getFileUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> dropUserData() {
        return NetworkHelper.createService(UserDataApi.class)
                .dropUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
