/*
 * Network data source for the system message screen. It fetches the system message list and posts
 * a read mark for one message. The fetch passes the raw response and the caller's callback to
 * StoreDataDealUtil.handleResponse. The read mark parses an Integer reply and hands it to
 * MessageStateCenter as the app badge count. No state is kept between calls.
 */
package com.rm.store.message.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.message.contract.MessageSystemContract;

import java.util.HashMap;

/**
 * 系统消息
 */
public class MessageSystemDataSource implements MessageSystemContract.DataSource {

    @Override
    public void requestSystemMessages(StoreCommonCallback<StoreResponseEntity> callback) {
        // A null callback means no request is sent, since the result would have nowhere to go.
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1");
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/message/system"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback), error ->
                        callback.onFailMessage(error.getMessage()));
    }

    @Override
    public void deleteMessage(String messageNo) {
        // An empty or null messageNo sends nothing, because it would otherwise be formatted into
        // the request path.
        if (TextUtils.isEmpty(messageNo)) {
            return;
        }
        // Posts to the system read path. getApiUrl builds the URL around the template first, then
        // String.format fills %1$s with messageNo, so "42" gives .../v2/message/sys/read/42. The
        // error handler is empty, so a failed request changes nothing.
        NetworkManager.getInstance().postString(
                String.format(RmStoreNetworkManager.getInstance().getApiUrl("v2/message/sys/read/%1$s"), messageNo))
                .subscribe(response -> StoreDataDealUtil.handleResponseData(response,
                        new StoreCommonCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer data) {
                                // A null Integer leaves the badge as it is; otherwise the server's
                                // count replaces it.
                                if (data != null) {
                                    MessageStateCenter.getInstance().updateAppBadge(data);
                                }
                            }
                        }, Integer.class), error -> {
                });
    }
}
