/*
 * Builds request parameters and calls LoginApi through a service obtained from NetworkHelper on
 * each call.
 */
package com.lanmenix.iot.account.internal.api.login;

import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginApiHelper {


    public static Observable<NetResult<String>> loginWithSession(String sessionId, String token) {
        String ip = NetworkUtil.getLocalIpAddress();

        // getLocalIpAddress may return null; an empty string is sent instead, so clientIp is
        // always present in the form.
        String clientIp = (ip == null) ? "" : ip;
        Map<String, String> userInfoParams = new HashMap<>();
        userInfoParams.put("sessionId", sessionId);
        userInfoParams.put("token", token);
        userInfoParams.put("clientIp", clientIp);

        // The env field is added only in the test environment; otherwise the server receives just
        // three fields.
        if (IAccountHelperKt.getAccountHelper().isTestEnv()) {//test env
            userInfoParams.put("env", "test");
        }

        return NetworkHelper.createService(LoginApi.class).authSession(userInfoParams)
                .as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<NetResult<String>> setRegion(String region) {

        Map<String, String> body = new HashMap<>();
        body.put("region", region);
        // Unlike loginWithSession, the observable is returned without ioToMainConverter, and the
        // map goes through NetworkHelper.mapBody to become the request body.
        return NetworkHelper.createService(LoginApi.class).setRegion(NetworkHelper.mapBody(body));
    }
}
