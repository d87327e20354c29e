/*
 * Presenter for the paged messageType 2 list and for marking one of its messages read. It calls
 * NetworkManager directly. loadPage keeps the page cursor pageNum and requests pages of 20
 * entries. On a reply it either replaces or appends the view's rows and syncs pageNum to the page
 * number the server reports. A failure rolls pageNum back, so the next load-more asks for the same
 * page again.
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
import com.rm.store.message.contract.MessagesInteractiveContract;
import com.rm.store.message.model.entity.MessageInteractiveEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 互动消息
 *
 **/
public class MessageInteractivePresent extends MessagesInteractiveContract.Present {

    /**
     * Page cursor shared by loadPage and its callbacks. It is 1 after a refresh and is raised by
     * one before each load-more request. A callback then overwrites it with the server's page or
     * steps it back on failure.
     */
    private int              pageNum;

    public MessageInteractivePresent(MessagesInteractiveContract.View view) {
        super(view);
    }

    /**
     * isRefresh true reloads from page 1 and replaces the list; false fetches the next page and
     * appends it. Nothing happens while view is null.
     */
    public void loadPage(boolean isRefresh) {
        if (view == null) {
            return;
        }
        // Example: after pages 1 and 2 have loaded, a load-more sets pageNum to 3 before the
        // request is built; a refresh always starts over at 1.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", "20");
        param.put("version", "1");
        param.put("messageType", "2");
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/message/v2"),
                param)
                .subscribe(response -> StoreDataDealUtil.handleListResponse(response,
                        new StoreCommonListCallback<MessageInteractiveEntity>() {
                            @Override
                            public void onSuccess(List<MessageInteractiveEntity> data, StoreListDataEntity dataEntity) {
                                if (view == null) {
                                    return;
                                }
                                // hasNextPage tells the view whether another load-more is
                                // possible, and isRefresh tells it which kind of load finished.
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

                            // An empty page only hides the loading state: pageNum is not rolled
                            // back and the rows on screen stay. MessagesLogisticsPresent, by
                            // contrast, also clears rows on refresh and turns load-more off.
                            @Override
                            public void onEmpty() {
                                super.onEmpty();
                                if (view != null) {
                                    view.hideLoading();
                                }
                            }

                            @Override
                            public void onFailMessage(String message) {
                                if (view != null) {
                                    // Example: a failed load-more of page 3 steps pageNum back to
                                    // 2, so the next load-more asks for 3 again; a failed refresh
                                    // resets it to 1.
                                    pageNum = isRefresh ? 1 : --pageNum;
                                    view.showError(isRefresh, message);
                                }
                            }
                        }, MessageInteractiveEntity.class), error -> {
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
}
