/*
 * Declares the Retrofit endpoints for sleep data: an upload, a single-date lookup, and day-range
 * and month-range summaries. All four POST a request body under the HEALTH Domain-Name-Type header
 * and return NetResult in an Observable.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.model.ServerDetailSleep;
import com.lanmenix.iot.common.model.ServerDetailSleepMonth;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SleepApi {

  /**
   * Retrofit applies the annotations in either order, so the header still comes before the path
   * here.
   */
  @Headers({"Domain-Name-Type: HEALTH"})
  @POST("api/sleep/upload")
  Observable<NetResult<Boolean>> uploadSleep(@Body RequestBody body);

  /**
   * Returns one ServerSleep, the same model the upload sends in a list under datas.
   */
  @Headers({"Domain-Name-Type: HEALTH"})
  @POST("api/sleep/find/v2")
  Observable<NetResult<ServerSleep>> findSleep(@Body RequestBody body);

  /**
   * The day and month summaries receive the same start and end map from SleepApiHelp; only the
   * path and the result model change.
   */
  @POST("api/sleep/status/days/v2")
  @Headers({"Domain-Name-Type: HEALTH"})
  Observable<NetResult<ServerDetailSleep>> findSleepDays(@Body RequestBody body);
  @POST("api/sleep/status/months/v2")
  @Headers({"Domain-Name-Type: HEALTH"})
  Observable<NetResult<ServerDetailSleepMonth>> findSleepMonths(@Body RequestBody body);

}
