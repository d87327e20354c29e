/*
 * Declares the Retrofit endpoints for blood-oxygen data: one upload and three queries, for a
 * single date, a day range and a month range. Each is a POST of a request body that returns an
 * Observable of NetResult, and all four carry the HEALTH Domain-Name-Type header.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxyMonth;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BloodOxygenApi {

    /**
     * BloodOxygenApiHelp sends this endpoint a body of the form {"datas":[...]} and reads back a
     * Boolean inside NetResult.
     */
    @POST("api/bloodoxy/upload")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<Boolean>> uploadBloodOxygen(@Body RequestBody body);

    @POST("api/bloodoxy/find/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerBloodoxy>> findBloodOxygen(@Body RequestBody body);

    /**
     * The day and month queries differ only in path and result type; BloodOxygenApiHelp sends both
     * the same start and end keys.
     */
    @POST("api/bloodoxy/status/days/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerDetailBloodoxy>> findBloodOxygenDays(@Body RequestBody body);
    @POST("api/bloodoxy/status/months/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerDetailBloodoxyMonth>> findBloodOxygenMonths(@Body RequestBody body);
}
