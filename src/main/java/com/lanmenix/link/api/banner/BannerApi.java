/*
 * Retrofit declarations of three GET endpoints, each returning a cold Observable of NetResult and
 * each tagged with the Domain-Name-Type header set to LOG. Every argument travels as a query
 * parameter, and Retrofit leaves out any query parameter whose value is null.
 */
package com.lanmenix.link.api.banner;

import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.link.bean.MineItems;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface BannerApi {


    /**
     * type is a primitive int, so it is always sent, unlike the String parameters.
     */
    @GET("api/ad/banner/list")
    @Headers("Domain-Name-Type: LOG")
    Observable<NetResult<MainBannerBean>> getBanners(@Query("date") String date, @Query("regionCode") String regionCode
    , @Query("type")int type);

    @GET("api/ad/recommend/list")
    @Headers("Domain-Name-Type: LOG")
    Observable<NetResult<List<MainRecommendBean>>> getRecommendList(@Query("date") String date, @Query("regionCode") String regionCode);

    @GET("api/layout/config/get")
    @Headers("Domain-Name-Type: LOG")
    Observable<NetResult<MineItems>> getLayoutConfig(@Query("regionCode") String regionCode,
                                                     @Query("language") String language,
                                                     @Query("packageName") String packageName,
                                                     @Query("osName") String osName,
                                                     @Query("appVersion") String appVersion);

}
