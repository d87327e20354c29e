/*
 * Retrofit declaration of one POST endpoint with no parameters or body, returning user info
 * wrapped in NetResult.
 */
package com.lanmenix.iot.account.internal.api.mineinfo;

import com.lanmenix.iot.account.internal.bean.AccountServerBean;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MineInfoApi {

    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/userbody/userinfo/get")
    Observable<NetResult<AccountServerBean>> fetchUserInfo();
}
