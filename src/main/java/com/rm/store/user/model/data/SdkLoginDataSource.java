/*
 * Handles two login requests. requestSdkToken posts the ott value to the auth endpoint and hands
 * back the whole Retrofit Response. loadSdkUser fetches the current user's info and parses it into
 * SdkUserEntity. Both return silently on a null callback.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.SdkLoginContract;
import com.rm.store.user.model.entity.SdkUserEntity;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 登录数据处理
 */
public class SdkLoginDataSource implements SdkLoginContract.DataSource {

    @Override
    public void requestSdkToken(String ott, final StoreCommonCallback<Response<String>> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(ott)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The ott goes under the key "cookie" in the map given as postJsonWithHeaders' second
        // argument, apart from the body, which is serialised from an empty HashMap.
        params.put("cookie", ott);
        NetworkManager.getInstance().postJsonWithHeaders(
                        RmStoreNetworkManager.getInstance().getApiUrl("v2/auth/login"),
                        params,
                        JsonConvert.toJson(new HashMap<>()))
                .subscribe(stringResponse -> callback.onSuccess(stringResponse),
                        throwable -> callback.onFailDefault(throwable.getMessage()));
    }

    @Override
    public void loadSdkUser(final StoreCommonCallback<SdkUserEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/me/info"))
                .subscribe(s -> StoreDataDealUtil.handleResponseData(s, callback, SdkUserEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }
}
