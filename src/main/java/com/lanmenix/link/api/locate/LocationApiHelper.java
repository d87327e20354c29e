/*
 * Builds a LocationApi service through NetworkHelper on every call and returns its IP-lookup
 * observable after passing it through ObservableUtils.ioToMainThread.
 */
package com.lanmenix.link.api.locate;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;

import io.reactivex.Observable;

public class LocationApiHelper {

    public static Observable<NetResult<String>> getLocationByIp() {
        return ObservableUtils.ioToMainThread(NetworkHelper
                .createService(LocationApi.class)
                .getLocationByIp());
    }

}
