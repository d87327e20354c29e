/*
 * Retrofit declarations for profile endpoints, all tagged HEALTH through the Domain-Name-Type
 * header. Image upload is multipart, the field updates take a prebuilt RequestBody, and the
 * profile read is a POST with no body.
 */
package com.lanmenix.link.api.mineinfo;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MineInfoApi {

    /**
     * Multipart request; the part's form name and file name come from the caller-built
     * MultipartBody.Part.
     */
    @Headers({"Domain-Name-Type: HEALTH"})
    @Multipart
    @POST("api/userbody/upload/image")
    Observable<NetResult<String>> uploadImage(@Part MultipartBody.Part iconBody);

    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/userbody/update/nickname")
    Observable<NetResult<String>> updateNickname(@Body RequestBody body);

    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/userbody/update/sex")
    Observable<NetResult<String>> updateSex(@Body RequestBody body);

    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/userbody/update/birthday")
    Observable<NetResult<String>> updateBirthday(@Body RequestBody body);

    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/userbody/update/height")
    Observable<NetResult<String>> updateHeight(@Body RequestBody body);

    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/userbody/update/weight")
    Observable<NetResult<String>> updateWeight(@Body RequestBody body);
    /**
     * Declared as POST even though it carries no body or parameters.
     */
    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/userbody/userinfo/get")
    Observable<NetResult<String>> getUserInfo();
}
