/*
 * Retrofit declarations for the device-sharing calls. Each is a POST with a RequestBody and
 * returns an RxJava Observable of NetResult; the account check sends Domain-Name-Type USER and the
 * other three send OTA.
 */
package com.lanmenix.aiot.activity.share.api;

import com.lanmenix.iot.common.model.DeviceShareUserBean;
import com.lanmenix.iot.common.model.ShareUserListBean;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DeviceShareApi {

    @POST("api/accountMapping/checkTuYa/v2")
    @Headers("Domain-Name-Type: USER")
    Observable<NetResult<DeviceShareUserBean>> checkTuyaAccount(@Body RequestBody body);

    @POST("api/message/device/share")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<String>> sendShareMessage(@Body RequestBody body);

    /**
     * The query fixes page 1 with page size 9999, so the list comes back from one request.
     */
    @POST("api/device/share/list/v2?pageId=1&pageSize=9999")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<ShareUserListBean>> getShareUserList(@Body RequestBody body);

    @POST("api/device/share/cancel")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<String>> cancelShare(@Body RequestBody body);
}
