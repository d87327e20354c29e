/*
 * Backs the address list screen with three requests: a plain GET of the user's addresses, a JSON
 * POST of a whole AddressEntity to the update endpoint to set the default, and a JSON POST that
 * deletes one address by id. A null callback makes every method return without a request. A null
 * entity or empty id is answered with the fixed "unknown error " failure. Responses are parsed by
 * StoreDataDealUtil.handleResponse, and transport errors are reduced to their message.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.AddressContract;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.HashMap;

/**
 * - 描述：地址列表数据源 =====
 */
public class AddressDataSource implements AddressContract.DataSource {

    /**
     * 获取地址列表
     */
    @Override
    public void loadAddressList(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // No parameters are sent; the list is chosen by the URL alone.
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/list"))
                .subscribe(
                        result -> onListResult(callback, result),
                        error -> onListError(callback, error)
                );
    }

    private static void onListResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onListError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 更新地址
     *
     * @param addressEntity address表单实体类
     */
    @Override
    public void setDefaultAddress(AddressEntity addressEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (addressEntity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // Shares the update/v2 endpoint with AddAddressDataSource.saveAddress, so the result
        // depends entirely on the fields the caller has already set in the entity.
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

    /**
     * 删除地址
     *
     * @param id 地址ID
     */
    @Override
    public void deleteAddress(String id, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // The key for the id depends on RegionHelper: India sends addressId, while Indonesia and
        // China send id. India is tested first, so it takes precedence. In any other region
        // neither key is put, and the posted map carries no identifier.
        HashMap<String, String> map = new HashMap<>();
        if (RegionHelper.get().isIndia()) {
            map.put("addressId", id);
        } else if (RegionHelper.get().isIndonesian() || RegionHelper.get().isChina()) {
            map.put("id", id);
        }
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/delete"), JsonConvert.toJson(map))
                .subscribe(
                        result -> onDeleteResult(callback, result),
                        error -> onDeleteError(callback, error)
                );
    }

    private static void onDeleteResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onDeleteError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }
}
