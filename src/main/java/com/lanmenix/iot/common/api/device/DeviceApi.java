/*
 * Retrofit declarations for device endpoints: connect, disconnect, rename, query, main-data
 * upload, face-image upload and auth-code update. Every call carries a Domain-Name-Type header of
 * OTA or HEALTH and returns an Observable of NetResult. DeviceApiHelper, in the same package,
 * builds the bodies and picks the schedulers.
 */
package com.lanmenix.iot.common.api.device;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

interface DeviceApi {

    @POST("api/user/device/disconnect/v2")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<String>> disconnectDevice(@Body RequestBody body);

    @POST("api/user/device/connect/v2")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<String>> connectDevice(@Body RequestBody body);

    @POST("api/user/device/rename/v2")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<Object>> renameDevice(@Body RequestBody body);

    /**
     * Form-encoded, so the field map is sent as key/value pairs rather than as a JSON body.
     */
    @FormUrlEncoded
    @POST("api/v2/user/device/query")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<List<Device>>> queryDevices(@FieldMap Map<String, String> fieldMap);

    @POST("api/device/main/upload")
    @Headers("Domain-Name-Type: HEALTH")
    Observable<NetResult<Object>> uploadMainData(@Body RequestBody body);

    /**
     * Multipart: desc is sent as its own part next to the prebuilt file part.
     */
    @Multipart
    @POST("api/user/device/face/upload/image")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<String>> uploadFaceImage(@Part("desc") String desc, @Part MultipartBody.Part imageFile);

    @POST("api/user/device/authcode/update")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<Object>> updateAuthCode(@Body RequestBody requestBody);
}
