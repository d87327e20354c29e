/*
 * Loads one page of home tab items for a menu from the product-categories endpoint, using the same
 * parameters as the home data source, including a page size of 30 and a channel-based source.
 * Unlike that loader, the raw response is handed straight to StoreDataDealUtil.handleListResponse
 * to be parsed as HomeTabItemEntity records. No positions are set, nothing is wrapped and no
 * scheduler switch is added.
 */
package com.rm.store.home.model.data;

import android.text.TextUtils;

import com.rm.base.app.helper.ChannelHelper;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.home.contract.HomeTabContract;
import com.rm.store.home.model.entity.HomeTabItemEntity;

import java.util.HashMap;
import java.util.Map;

public class HomeTabDataSource implements HomeTabContract.DataSource {

    @Override
    public void loadTabItems(int pageNum, String menuCode, StoreCommonListCallback<HomeTabItemEntity> callback) {
        if (callback == null) {
            return;
        }
        // A blank menuCode fails immediately and no request is made.
        if (TextUtils.isEmpty(menuCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("dataVersion", "1");
        params.put("menuTitle", menuCode);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "30");
        params.put("version", RmStoreCommonUtils.getVersion());
        if (ChannelHelper.get().isInLink() || ChannelHelper.get().isInCommunity()) {
            // Link 和社区渠道的来源为 3，其余的都是 1
            params.put("source", "3");
        } else {
            params.put("source", "1");
        }
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/home/page/product/categories"), params)
                .subscribe(ret -> deliverTabItems(callback, ret),
                        error -> deliverTabItemsError(callback, error));
    }

    private static void deliverTabItems(StoreCommonListCallback callback, String ret) throws Exception {
        // handleListResponse parses the list response into HomeTabItemEntity records and calls the
        // callback itself.
        StoreDataDealUtil.handleListResponse(ret, callback, HomeTabItemEntity.class);
    }

    private static void deliverTabItemsError(StoreCommonListCallback callback, Throwable error) throws Exception {
        // callback is non-null here because loadTabItems returns before subscribing otherwise.
        callback.onFailMessage(error.getMessage());
    }
}
