/*
 * Fetches the full list of member rights with one GET and passes the raw response string to
 * StoreDataDealUtil for the callback, or the throwable's message on error; no parameters or state
 * are involved.
 */
package com.rm.store.membership.model.data;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.membership.contract.MembershipInterestListContract;

public class MembershipInterestListDataSource implements MembershipInterestListContract.DataSource {

    /**获取所有权益*/
    @Override
    public void fetchInterestList(StoreCommonCallback<StoreResponseEntity> callback) {
        // callback is used without a null check, so it must be non-null.
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/member/rights/all"))
                .subscribe(responseEntity -> {
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    callback.onFailMessage(throwable.getMessage());
                });
    }
}
