/*
 * Network data source for the message overview screen. Three GET requests fetch the latest state
 * of the wms, interactive and system channels, and a POST marks everything read. Each request
 * forwards the raw response and the caller's callback to StoreDataDealUtil.handleResponse, and
 * turns a transport error into onFailMessage with the error text. markMessageRead routes a single
 * read mark by message type to one of two POST endpoints, whose Integer reply becomes the app
 * badge count in MessageStateCenter. The class has no fields, so calls do not depend on each
 * other.
 */
package com.rm.store.message.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.message.contract.MessagesListContract;

import java.util.HashMap;

/**
 *  消息总列表
 *
 **/
public class MessagesListDataSource implements MessagesListContract.DataSource {
    @Override
    public void requestWmsState(StoreCommonCallback<StoreResponseEntity> callback) {
        // Without a callback there is nowhere to deliver the result, so no request is sent; the
        // other requests below follow the same rule.
        if (callback == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("version", "1");
        // All three state requests send version=1; only the interactive one adds a messageType
        // filter.
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/message/wms/state"),
                param)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback), error -> {
                    callback.onFailMessage(error.getMessage());
                });
    }

    @Override
    public void requestInteractiveState(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("version", "1");
        // messageType 2 is the same value MessageInteractivePresent sends when paging the
        // interactive list.
        param.put("messageType", "2");
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/notification/push/record/state"),
                param)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback), error -> {
                    callback.onFailMessage(error.getMessage());
                });
    }

    @Override
    public void requestSystemState(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("version", "1");
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/message/sys/state"),
                param)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback), error -> {
                    callback.onFailMessage(error.getMessage());
                });
    }

    /**
     * Routes one read mark by messageType: "3" goes to the system read endpoint, "1" and "2" go to
     * the single read endpoint, and any other value sends nothing. An empty argument also sends
     * nothing. Example: ("42", "2") posts to v2/read/one/42.
     */
    public void markMessageRead(String messageNo, String messageType) {
        if (TextUtils.isEmpty(messageNo) || TextUtils.isEmpty(messageType)) {
            return;
        }
        if (messageType.equals("3")) {// 系统消息
            markSystemRead(messageNo);
        } else if (messageType.equals("1") || messageType.equals("2")) {// 物流、互动消息
            markOneRead(messageNo);
        }
    }

    private void markOneRead(String messageNo) {
        if (TextUtils.isEmpty(messageNo)) {
            return;
        }
        // messageNo fills %1$s after getApiUrl has built the URL. The Integer in the reply becomes
        // the app badge count, and the empty error handler means a failure leaves the badge
        // unchanged.
        NetworkManager.getInstance().postString(
                String.format(RmStoreNetworkManager.getInstance().getApiUrl("v2/read/one/%1$s"), messageNo))
                .subscribe(response -> StoreDataDealUtil.handleResponseData(response,
                        new StoreCommonCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer data) {
                                if (data != null) {
                                    MessageStateCenter.getInstance().updateAppBadge(data);
                                }
                            }
                        }, Integer.class), error -> {
                });
    }

    private void markSystemRead(String messageNo) {
        if (TextUtils.isEmpty(messageNo)) {
            return;
        }
        // Same flow as markOneRead but on the system read path, the same path
        // MessageSystemDataSource.deleteMessage uses.
        NetworkManager.getInstance().postString(
                String.format(RmStoreNetworkManager.getInstance().getApiUrl("v2/message/sys/read/%1$s"), messageNo))
                .subscribe(response -> StoreDataDealUtil.handleResponseData(response,
                        new StoreCommonCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer data) {
                                if (data != null) {
                                    MessageStateCenter.getInstance().updateAppBadge(data);
                                }
                            }
                        }, Integer.class), error -> {
                });
    }

    /**
     * Posts to the read-all path with version=1 and passes the response to the callback.
     * MessagesListPresent.markAllRead checks its isSuccess flag before clearing the badge.
     */
    @Override
    public void requestUnreadState(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1");
        NetworkManager.getInstance().postWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/message/read/all"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback), error ->
                        callback.onFailMessage(error.getMessage()));
    }
}
