/*
 * Loads one page of ended crowdfunding projects over HTTP, sending the page number as the "page"
 * query parameter, and passes the raw response to StoreDataDealUtil to be parsed into
 * CrowdfundingPastEntity items for the list callback. A null callback skips the request, and
 * network errors reach onFailMessage with the throwable's message.
 */
package com.rm.store.crowdfunding.model.data;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.crowdfunding.contract.CrowdfundingPastContract;
import com.rm.store.crowdfunding.model.entity.CrowdfundingPastEntity;

import java.util.HashMap;

public class CrowdfundingPastDataSource implements CrowdfundingPastContract.DataSource {

    @Override
    public void loadEndedList(int pageNum, StoreCommonListCallback<CrowdfundingPastEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNum));
        String url = RmStoreNetworkManager.getInstance().getApiUrl("v2/crowd/funding/end/list");
        NetworkManager.getInstance().getWithParams(url, params)
                .subscribe(response -> handleEndedListResponse(callback, response), t -> handleEndedListError(callback, t));
    }

    private static void handleEndedListResponse(StoreCommonListCallback callback, String response) throws Exception {
        // The entity class is passed so the response can be parsed into typed items.
        StoreDataDealUtil.handleListResponse(response, callback, CrowdfundingPastEntity.class);
    }

    private static void handleEndedListError(StoreCommonListCallback callback, Throwable t) throws Exception {
        callback.onFailMessage(t.getMessage());
    }
}
