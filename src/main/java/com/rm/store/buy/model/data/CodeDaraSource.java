/*
 * Sends and checks SMS verify codes for an order through the store API. Both methods follow the
 * same path: they drop the call when there is no callback, fail early on empty input, and build a
 * two-key JSON body to post. A reply then goes to StoreDataDealUtil.handleResponse, and a network
 * error's message goes to onFailMessage.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CodeContract;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

public class CodeDaraSource implements CodeContract.DataSource {
    @Override
    public void sendVerifyCode(String orderNo, String phoneNumber, StoreCommonCallback<StoreResponseEntity> callback) {
        // With no callback there is nowhere to report a result, so the method returns without
        // making any network call.
        if (null == callback) {
            return;
        }

        // Both values are required; a null or empty value for either one reports "unknown error "
        // and sends nothing.
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(phoneNumber)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("phoneNumber", phoneNumber);
        // The map is serialised by JsonConvert into a single JSON object body; for example,
        // orderNo "A1" and phoneNumber "123" become one object with those two keys.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/cod/verifyCode/sms"), JsonConvert.toJson(params))
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });

    }

    @Override
    public void checkVerifyCode(String orderNo, String verifyCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }

        // Uses the same guard as sendVerifyCode, with verifyCode in place of phoneNumber.
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(verifyCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("verifyCode", verifyCode);
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/cod/verifyCode/check"), JsonConvert.toJson(params))
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }
}
