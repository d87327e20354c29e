/*
 * Wraps UCCommonApi calls for the JS domain whitelist and for the web business URL lookup. The API
 * instance is created once, when the class is initialised, using the host providerApi chooses at
 * that moment. Later environment changes therefore do not affect it. The whitelist method returns
 * a Call that has not been started, so the caller decides whether to execute or enqueue it. The V4
 * and V5 lookups enqueue asynchronously and report through an optional listener.
 */
package com.platform.usercenter.ac.config.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.usercenter.ac.config.api.UCCommonApi;
import com.platform.usercenter.ac.config.entity.JSDomainsWhitelistEntity;
import com.platform.usercenter.ac.config.param.BaseParam;
import com.platform.usercenter.ac.support.net.CommonResponse;
import com.platform.usercenter.ac.support.network.INetResult;
import com.platform.usercenter.ac.support.protocol.GetBusinessUrlProtocol;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Keep
public class UCCommonRepository extends BaseCommonRepository {

    /**
     * Evaluated during class initialisation, so the release or debug host is fixed by the
     * environment at first use of this class.
     */
    protected static UCCommonApi commonApi = BaseCommonRepository.providerApi(UCCommonApi.class);

    /**
     * JS或crame域名白名单
     */
    public static Call<CoreResponse<JSDomainsWhitelistEntity>> getJSDomainsWhitelist() {
        // Sends a default BaseParam with no fields set here.
        BaseParam param = new BaseParam();
        return commonApi.getJsDomainWhiteList(param);
    }

    /**
     * 获取webview业务域名
     */
    public static void getBusinessUrlV4(GetBusinessUrlProtocol.GetUrlParam param,
                                      final INetResult<CommonResponse<GetBusinessUrlProtocol.GetUrlResult>> listener) {
        commonApi.getBusinessUrlV4(param).enqueue(new Callback<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>>() {
            @Override
            public void onResponse(Call<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> call, Response<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> response) {
                if (null != listener) {
                    // isSuccessful covers HTTP 2xx; any other status goes to onFail.
                    if (response != null && response.isSuccessful()) {
                        // Re-serialises the CoreResponse body with Gson and parses that JSON as a
                        // CommonResponse, so fields carry over by their JSON names.
                        CommonResponse<GetBusinessUrlProtocol.GetUrlResult> result =
                                CommonResponse.fromJson(new Gson().toJson(response.body()),
                                        new TypeToken<CommonResponse<GetBusinessUrlProtocol.GetUrlResult>>() {
                                        }.getType());
                        listener.onSuccess(result);
                    } else {
                        // Passes the HTTP status, for example 500, or 0 when no Response object
                        // exists.
                        listener.onFail(response != null? response.code() : 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> call, Throwable t) {
                if (null != listener) {
                    // Network or conversion failures report 0, so a code of 0 means no HTTP status
                    // was received.
                    listener.onFail(0);
                }
            }
        });
    }

    /**
     * 获取webview业务域名(V5接口)
     */
    public static void getBusinessUrlV5(GetBusinessUrlProtocol.GetUrlParam param,
                                      final INetResult<CommonResponse<GetBusinessUrlProtocol.GetUrlResult>> listener) {
        // Same handling as the V4 call; only the endpoint differs.
        commonApi.getBusinessUrlV5(param).enqueue(new Callback<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>>() {
            @Override
            public void onResponse(Call<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> call, Response<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> response) {
                if (null != listener) {
                    if (response != null && response.isSuccessful()) {
                        CommonResponse<GetBusinessUrlProtocol.GetUrlResult> result =
                                CommonResponse.fromJson(new Gson().toJson(response.body()),
                                        new TypeToken<CommonResponse<GetBusinessUrlProtocol.GetUrlResult>>() {
                                        }.getType());
                        listener.onSuccess(result);
                    } else {
                        listener.onFail(response != null? response.code() : 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> call, Throwable t) {
                if (null != listener) {
                    listener.onFail(0);
                }
            }
        });
    }


}
