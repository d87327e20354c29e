/*
 * Declares the two Retrofit calls for relax data, an upload and a lookup by date. Both are POSTs
 * tagged with the HEALTH Domain-Name-Type header.
 */
package com.lanmenix.iot.common.api.homecard;

import com.lanmenix.iot.common.bean.RequestRelaxItemBean;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RelaxApi {


    /**
     * Because of the leading slash, Retrofit resolves this path from the host root of the base URL
     * instead of appending it to any base path, unlike the relative paths used elsewhere.
     */
    @POST("/api/relax/upload")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<Boolean>> uploadRelax(@Body RequestBody body);

    /**
     * The lookup returns a list of RequestRelaxItemBean inside NetResult, not a single record.
     */
    @POST("api/relax/find/v2")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<List<RequestRelaxItemBean>>> findRelax(@Body RequestBody body);

}
