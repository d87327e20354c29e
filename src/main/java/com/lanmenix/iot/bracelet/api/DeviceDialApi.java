/*
 * Declares the Retrofit endpoints for watch-face data: listing faces by device, by category or in
 * full, fetching one face, and adding, querying, deleting and updating the status of a user's own
 * faces. Every method returns an RxJava Observable of NetResult, and every endpoint sends the same
 * Domain-Name-Type header. DeviceDialApiHelper is the caller that fills in language, app version
 * and request bodies.
 */
package com.lanmenix.iot.bracelet.api;

import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.ServerFaceList;
import com.lanmenix.iot.common.model.dials.ServerFaceListBean;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceDialApi {

    /**
     * The fields are form-encoded, so categoryId, a long, is sent as its decimal text.
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: OTA")
    @POST("api/device/face/listByType")
    Observable<NetResult<List<ServerFaceBean>>> listFacesByType(@Field("deviceName") String deviceName, @Field("categoryId") long categoryId,
                                                                @Field("language") String language, @Field("appVersion") String appVersion);

    /**
     * newDeviceFace is a String field; the helper passes String.valueOf of a boolean, so the value
     * is "true" or "false". The version parameter goes out under the name otaVersion.
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: OTA")
    @POST("api/device/face/findById")
    Observable<NetResult<ServerFaceBean>> findFaceById(@Field("id") long id, @Field("newDeviceFace") String newDeviceFace, @Field("categoryId") long categoryId, @Field("language") String language,
                                                       @Field("appVersion") String appVersion, @Field("otaVersion") String version);


    /**
     * The body is the JSON that the helper's uploadFace builds from a map of the face's fields.
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/user/device/face/add")
    Observable<NetResult<String>> addUserFace(@Body RequestBody requestBody);


    /**
     * Mixes a JSON array body of id pairs with deviceName and language sent as query parameters on
     * the same POST.
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/user/device/face/findByFaceUserIds")
    Observable<NetResult<List<ServerFaceBean>>> findFacesByUserIds(@Body RequestBody body, @Query("deviceName") String deviceName, @Query("language") String language);


    /**
     * All ids travel in one form field; their joined format is whatever the caller passes in.
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: OTA")
    @POST("api/user/device/face/batchDelete")
    Observable<NetResult<String>> deleteFaces(@Field("faceUserIds") String faceUserIds);


    @FormUrlEncoded
    @Headers("Domain-Name-Type: OTA")
    @POST("api/device/face/listAll")
    Observable<NetResult<List<ServerFaceListBean>>> listAllFaces(@Field("deviceName") String deviceName, @Field("language") String language, @Field("appVersion") String appVersion);

    /**
     * The only GET in this interface, so its parameters go in the query string.
     */
    @GET("api/device/face/list")
    @Headers("Domain-Name-Type: OTA")
    Observable<NetResult<List<ServerFaceList>>> listFaces(@Query("deviceName") String deviceName, @Query("language") String language);


    @Headers("Domain-Name-Type: OTA")
    @POST("api/user/face/status/update")
    Observable<NetResult<Object>> updateFaceStatus(@Body RequestBody body);
}
