/*
 * Retrofit declarations for accepting or rejecting a device share and for reading share messages,
 * each posting a caller-built body under the OTA Domain-Name-Type header.
 */
package com.lanmenix.link.api.share;

import com.lanmenix.iot.common.model.MessageDetailBean;
import com.lanmenix.iot.common.model.MessageListBean;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DeviceShareApi {
    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/device/share/accept")
    Observable<NetResult<String>> acceptShare(@Body RequestBody body);

    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/device/share/disaccept")
    Observable<NetResult<String>> rejectShare(@Body RequestBody body);

    /**
     * The query values are fixed in the path, so every call asks for page 1 with 2 items in
     * language cn; only the body varies.
     */
    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/message/user/get?language=cn&pageId=1&pageSize=2")
    Observable<NetResult<MessageListBean>> getShareMessages(@Body RequestBody body);

    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/message/user/info?language=cn")
    Observable<NetResult<MessageDetailBean>> getMessageDetail(@Body RequestBody body);
}
