/*
 * Declares the Retrofit endpoints for stress-index data, all under api/pressure paths: an upload,
 * a single-date lookup, and day and month range queries. Each POSTs a request body with the HEALTH
 * Domain-Name-Type header and returns NetResult in an Observable.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerDetailStressIndex;
import com.lanmenix.iot.common.model.ServerDetailStressIndexMonth;
import com.lanmenix.iot.common.model.ServerStressIndex;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface StressIndexApi {

    /**
     * StressIndexApiHelp sends a {"datas":[...]} body here and gets a Boolean back inside
     * NetResult.
     */
    @POST("api/pressure/upload")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<Boolean>> uploadStressIndex(@Body RequestBody body);

    /**
     * The single-date result is one ServerStressIndex, the model type the upload sends as a list.
     */
    @POST("api/pressure/find/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerStressIndex>> findStressIndex(@Body RequestBody body);

    /**
     * The day and month paths sit directly under api/pressure, with no status segment, unlike the
     * other health range endpoints.
     */
    @POST("api/pressure/days/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerDetailStressIndex>> findStressIndexDays(@Body RequestBody body);

    /**
     * The helper sends the same start and end keys here as to the day query; only the result model
     * differs.
     */
    @POST("api/pressure/months/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerDetailStressIndexMonth>> findStressIndexMonths(@Body RequestBody body);

}
