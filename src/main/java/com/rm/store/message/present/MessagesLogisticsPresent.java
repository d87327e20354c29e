/*
 * Presenter for the paged messageType 1 list and for marking one of its messages read, calling
 * NetworkManager directly. loadPage shares the pageNum cursor with its callbacks. The cursor is
 * set to 1 on refresh or raised by one on load-more, then sent with pageSize 20. After the reply
 * it is replaced by the server's page number on success, or stepped back after an empty page or a
 * failure. A refresh replaces the view's rows and a load-more appends them.
 */
package com.rm.store.message.present;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.message.contract.MessagesLogisticsContract;
import com.rm.store.message.model.entity.LogisticsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物流消息
 *
 **/
public class MessagesLogisticsPresent extends MessagesLogisticsContract.Present {

    /**
     * Page cursor holding the page of the last request, 1 after a refresh. Callbacks either adopt
     * the server's page number or undo the increment.
     */
    private int pageNum;

    public MessagesLogisticsPresent(MessagesLogisticsContract.View view) {
        super(view);
    }

    /**
     * isRefresh true reloads from page 1 and replaces the rows; false asks for the next page and
     * appends it. Nothing happens while view is null.
     */
    public void loadPage(boolean isRefresh) {
        if (view == null) {
            return;
        }
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", "20");
        param.put("version", "1");
        // messageType 1 selects this list on the shared v2/message/v2 endpoint;
        // MessageInteractivePresent sends 2 there.
        param.put("messageType", "1");
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/message/v2"), param)
                .subscribe(response -> StoreDataDealUtil.handleListResponse(response,
                        new StoreCommonListCallback<LogisticsEntity>() {
                            @Override
                            public void onSuccess(List<LogisticsEntity> data, StoreListDataEntity dataEntity) {
                                if (view == null) {
                                    return;
                                }
                                // Tells the view whether more pages exist and which kind of load
                                // finished.
                                view.setLoadState(isRefresh, dataEntity.hasNextPage());
                                // Adopt the page number the server reports, so the next load-more
                                // counts up from it.
                                pageNum = dataEntity.pageNum;
                                if (isRefresh) {
                                    view.showData(data);
                                } else {
                                    view.appendData(data);
                                }
                            }

                            @Override
                            public void onEmpty() {
                                super.onEmpty();
                                if (view != null) {
                                    // An empty refresh shows an empty list, so old rows disappear.
                                    // An empty load-more keeps the rows and steps pageNum back,
                                    // for example from 4 to 3, so the same page is asked for
                                    // again.
                                    if (isRefresh) {
                                        view.showData(new ArrayList<>());
                                    } else {
                                        pageNum--;
                                    }
                                    // Either way, load-more is turned off and the loading state is
                                    // hidden.
                                    view.setLoadState(isRefresh, false);
                                    view.hideLoading();
                                }
                            }

                            @Override
                            public void onFailMessage(String message) {
                                if (view != null) {
                                    // Example: a failed load-more of page 4 steps pageNum back to
                                    // 3, so the next load-more retries 4; a failed refresh resets
                                    // it to 1. Unlike onEmpty, this leaves load-more enabled.
                                    pageNum = isRefresh ? 1 : --pageNum;
                                    view.showError(isRefresh, message);
                                }
                            }
                        }, LogisticsEntity.class), error -> {
                    // A transport error rolls the cursor back the same way as a failed server
                    // reply.
                    if (view != null) {
                        pageNum = isRefresh ? 1 : --pageNum;
                        view.showError(isRefresh, error.getMessage());
                    }
                });
    }

    /**
     * Nothing is sent while view is null or messageNo is empty. The server's Integer reply becomes
     * the new badge count; a failure leaves the badge unchanged.
     */
    public void markOneRead(String messageNo) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(messageNo)) {
            return;
        }
        // getApiUrl builds the URL around the template first, then String.format fills %1$s with
        // messageNo, so "42" gives .../v2/read/one/42.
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

    /**
     * dataSource stays unassigned, so no code in this class may call it; every request goes through
     * NetworkManager directly.
     */
    @Override
    protected void createDataSource() {
        // 直接发起请求，不使用数据源
    }
}
