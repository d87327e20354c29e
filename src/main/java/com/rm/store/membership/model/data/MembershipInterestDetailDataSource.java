/*
 * The single method fetchInterestDetail posts the member's birthday to the birthday edit endpoint
 * as a JSON body. It reports the raw response string through StoreDataDealUtil, or the throwable's
 * message on failure, and keeps no state between calls.
 */
package com.rm.store.membership.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.membership.contract.MembershipInterestDetailContract;

import java.util.HashMap;
import java.util.Map;

public class MembershipInterestDetailDataSource implements MembershipInterestDetailContract.DataSource {


    /**
     * 修改生日
     */
    @Override
    public void fetchInterestDetail(String birthday, StoreCommonCallback<StoreResponseEntity> callback) {
        // The birthday string goes into the body unchanged as {"birthday": ...}; callback must be
        // non-null, since both branches call it without a check.
        Map<String, Object> params = new HashMap<>();
        params.put("birthday", birthday);
        String json = JsonConvert.toJson(params);
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/member/birthday/edit"), json)
                .subscribe(responseEntity -> {
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    callback.onFailMessage(throwable.getMessage());
                });
    }
}
