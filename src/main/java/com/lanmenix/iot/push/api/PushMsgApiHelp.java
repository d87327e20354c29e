/*
 * Builds and sends the push-id update request: it checks the id, packs the mapper type, push id
 * and current language code into a body, and calls PushMsgApi through NetworkHelper.
 */
package com.lanmenix.iot.push.api;

import android.text.TextUtils;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class PushMsgApiHelp {

    /**
     * Exposed values for the pushType argument of updatePushId, which are sent as mapperType.
     */
    public static final Integer MAPPER_TYPE_3 = 3;
    public static final Integer MAPPER_TYPE_5 = 5;
    public static Observable<NetResult<String>> updatePushId(Integer pushType, String pushId) {
        // TextUtils.isEmpty covers both null and "", so a missing id returns an error Observable
        // and no network call is made.
        if (TextUtils.isEmpty(pushId)) {
            return Observable.error(new Exception("data is empty!"));
        }

        Map<String, String> paramsMap = new HashMap<>();
        // String.valueOf turns 3 into "3", and a null pushType becomes the string "null".
        paramsMap.put("mapperType", String.valueOf(pushType));
        paramsMap.put("pushId", pushId);
        paramsMap.put("language",com.lanmenix.iot.common.utils.Util.getLanguageCode());

        RequestBody body = NetworkHelper.mapBody(paramsMap);
        Observable<NetResult<String>> observable = NetworkHelper.createService(PushMsgApi.class)
                .updatePushId(body);

        // The service Observable is passed through ObservableUtils.ioToMainThread before it is
        // returned.
        return ObservableUtils.ioToMainThread(observable);
    }


}
