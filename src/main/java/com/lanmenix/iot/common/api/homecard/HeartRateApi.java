/*
 * Declares the Retrofit endpoints for heart-rate data: an upload plus queries by date, by day
 * range and by month range. Each one POSTs a request body to a heartrate path under the HEALTH
 * Domain-Name-Type header and returns NetResult as an Observable.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerDetailHr;
import com.lanmenix.iot.common.model.ServerDetailHrMonth;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HeartRateApi {

    /**
     * HeartRateApiHelp posts a {"datas":[...]} body here; the server's answer arrives as a Boolean
     * in NetResult.
     */
    @POST("api/heartrate/upload")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<Boolean>> uploadHeartRate(@Body RequestBody body);

    /**
     * The single-date lookup returns one ServerHr, the same model type that uploadHeartRate sends
     * in a list.
     */
    @POST("api/heartrate/find/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerHr>> findHeartRate(@Body RequestBody body);

    /**
     * The day and month endpoints receive the same start/end body from HeartRateApiHelp and differ
     * only in path and result model.
     */
    @POST("api/heartrate/status/days/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerDetailHr>> findHeartRateDays(@Body RequestBody body);

    @POST("api/heartrate/status/months/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<ServerDetailHrMonth>> findHeartRateMonths(@Body RequestBody body);
}
