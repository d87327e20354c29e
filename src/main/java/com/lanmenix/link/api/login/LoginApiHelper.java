/*
 * Puts the region into a one-entry map keyed "region", converts it with NetworkHelper.mapBody and
 * posts it; no schedulers are applied here, so callers choose the threads.
 */
package com.lanmenix.link.api.login;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginApiHelper {

    public static Observable<NetResult<String>> setRegion(String region) {
        Map<String, Object> params = new HashMap<>();
        params.put("region", region);
        return NetworkHelper
                .createService(LoginApi.class)
                .setRegion(NetworkHelper.mapBody(params));
    }

}
