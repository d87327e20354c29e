/*
 * Exposes the app-config request through a single UCCommonApi instance, created when the class
 * initializes.
 */
package com.platform.usercenter.configcenter.repository;

import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.configcenter.api.UCCommonApi;
import com.platform.usercenter.configcenter.data.entity.ApplicationConfigEntity;
import com.platform.usercenter.configcenter.data.param.BaseParam;

import retrofit2.Call;

@Keep
public class UCCommonRepository extends BaseCommonRepository {

    protected static UCCommonApi commonApi = providerApi(UCCommonApi.class);

    /**
     * Returns a new Call with a fresh BaseParam each time. The request has not run yet; the caller
     * must enqueue or execute it.
     */
    public static Call<ApplicationConfigEntity> getAppConfig() {
        return commonApi.getAppConfig(new BaseParam());
    }
}
