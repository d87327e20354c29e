/*
 * Sends the add-address screen's three requests: a GET that looks up a pin code, a JSON POST that
 * saves a new address form, and a JSON POST that updates an existing AddressEntity. Each public
 * method returns at once when the callback is null. It reports the fixed "unknown error " failure
 * when its input is missing or empty, and otherwise subscribes to the network call. Success
 * strings go to static helpers that pass the raw response to StoreDataDealUtil, and errors are
 * reduced to the throwable's message and given to onFailMessage.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.AddAddressContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;

/**
 * - 描述：添加地址数据源 =====
 */
public class AddAddressDataSource implements AddAddressContract.DataSource {

    /**
     * 通过Pin Code查询地址信息
     *
     * @param pincode pin code 查询参数
     */
    @Override
    public void queryPinCodeAddress(String pincode, StoreCommonCallback<PinCodeAddress> callback) {
        // With no callback there is nowhere to report a result, so no request is sent at all.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(pincode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // The code travels as the single query parameter pinCode, so for example "110001" is sent
        // as pinCode=110001 on the check/pincode URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("pinCode", pincode);
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/check/pincode"), map)
                .subscribe(
                        result -> onPinCodeResult(callback, result),
                        error -> onPinCodeError(callback, error)
                );
    }

    /**
     * Uses handleResponseData with PinCodeAddress.class rather than handleResponse, matching the
     * callback's PinCodeAddress type; the raw StoreCommonCallback parameter means the compiler
     * does not check that match.
     */
    private static void onPinCodeResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponseData(result, callback, PinCodeAddress.class);
    }

    private static void onPinCodeError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 保存地址
     *
     * @param map 地址表单
     */
    @Override
    public void saveAddressForm(HashMap<String, String> map, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A null map is tested before size() is called, so both null and empty forms are rejected
        // locally without a request.
        if (map == null || map.size() == 0) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // The whole form map is serialized into one JSON body, so the keys chosen by the caller
        // reach the save endpoint unchanged.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/save/v2"), JsonConvert.toJson(map))
                .subscribe(
                        result -> onSaveResult(callback, result),
                        error -> onSaveError(callback, error)
                );
    }

    private static void onSaveResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onSaveError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 更新地址
     *
     * @param addressEntity address表单实体类
     */
    @Override
    public void saveAddress(AddressEntity addressEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (addressEntity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // Posts the entity itself rather than a map, so the body holds whatever JsonConvert
        // produces from AddressEntity's fields; AddressDataSource.setDefaultAddress uses the same
        // update/v2 endpoint.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/update/v2"), JsonConvert.toJson(addressEntity))
                .subscribe(
                        result -> onUpdateResult(callback, result),
                        error -> onUpdateError(callback, error)
                );
    }

    private static void onUpdateResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onUpdateError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

}
