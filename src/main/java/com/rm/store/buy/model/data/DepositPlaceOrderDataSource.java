/*
 * Backs a deposit order page with four store API calls: two GETs that load the deposit
 * confirmation detail and the user's address list, and two JSON POSTs that update an address and
 * submit the deposit purchase. Each method skips the work when the callback is null, passes a
 * reply to StoreDataDealUtil.handleResponse, and reports a network error's message through
 * onFailMessage. The POST methods also fail early on a null entity. No state is kept between
 * calls.
 */
package com.rm.store.buy.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.DepositPlaceOrderContract;
import com.rm.store.buy.model.entity.PlaceOrderAddPostEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.model.entity.AddressEntity;

public class DepositPlaceOrderDataSource implements DepositPlaceOrderContract.DataSource {
    @Override
    public void loadDepositDetail(StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }

        // Only the callback is passed in, so the request URL carries no added parameters.
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/blind/order/confirm/detail"))
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }

    @Override
    public void loadAddresses(StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }

        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/list"))
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }

    @Override
    public void updateAddress(AddressEntity addressEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }

        // A null address leaves nothing to serialise, so it is rejected with "unknown error "
        // before any request is made.
        if (null == addressEntity) {
            callback.onFailMessage("unknown error ");
            return;
        }

        // The request body is the AddressEntity as JsonConvert serialises it.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/update/v2"), JsonConvert.toJson(addressEntity))
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }

    @Override
    public void submitDepositOrder(PlaceOrderAddPostEntity placeOrderAddPostEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }

        if (null == placeOrderAddPostEntity) {
            callback.onFailMessage("unknown error ");
            return;
        }

        // Posts the PlaceOrderAddPostEntity as a JSON body; the reply and any error are handled
        // the same way as in the other calls.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/blind/order/purchase"),
                JsonConvert.toJson(placeOrderAddPostEntity))
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }
}
