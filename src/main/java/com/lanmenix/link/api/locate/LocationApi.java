/*
 * Retrofit declaration of a bodiless GET to common/location/getByIp, tagged USER through the
 * Domain-Name-Type header.
 */
package com.lanmenix.link.api.locate;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface LocationApi {
    @Headers({"Domain-Name-Type: USER"})
    @GET("common/location/getByIp")
    Observable<NetResult<String>> getLocationByIp();
}
