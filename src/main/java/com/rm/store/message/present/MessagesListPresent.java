/*
 * Presenter for the message overview. It fills three channel summaries and marks everything read.
 * The summaries load as a chain: loadWmsState, then loadInteractiveState, then loadSystemState.
 * Each link is started from the previous callback on success or failure, so one channel failing
 * does not block the next. markAllRead posts the read-all request; on success it broadcasts a
 * clear event on RxBus2 and sets the badge to 0.
 */
package com.rm.store.message.present;

import android.text.TextUtils;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.message.contract.MessagesListContract;
import com.rm.store.message.model.data.MessagesListDataSource;
import com.rm.store.message.model.entity.MessageInteractiveStateEntity;
import com.rm.store.message.model.entity.MessageSystemStateEntity;
import com.rm.store.message.model.entity.MessageWmsStateEntity;

/**
 * 消息总列表
 *
 **/
public class MessagesListPresent extends MessagesListContract.Present {

    public MessagesListPresent(MessagesListContract.View view) {
        super(view);
    }

    /**
     * dataSource must be assigned here, because every method below calls it without a null check.
     */
    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new MessagesListDataSource();
    }

    /**
     * Start of the chain. It returns without loading anything while the user is logged out, so in
     * that case the other two summaries are not requested from here either.
     */
    public void loadWmsState() {
        if (view == null) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        dataSource.requestWmsState(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // An empty data string skips the wms display but still moves on to the interactive
                // state.
                if (TextUtils.isEmpty(data.getStringData())) {
                    loadInteractiveState();
                } else {
                    view.showWmsState(JsonConvert.fromJson(data.getStringData(), MessageWmsStateEntity.class));
                    loadInteractiveState();
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view != null) {
                    // A failed wms request still continues the chain, so the other summaries can
                    // show.
                    loadInteractiveState();
                }
            }
        });
    }

    public void loadInteractiveState() {
        if (view == null) {
            return;
        }
        // When logged out, the interactive request is skipped, but the system state still loads
        // because loadSystemState has no login check.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            loadSystemState();
            return;
        }
        dataSource.requestInteractiveState(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(data.getStringData())) {
                    loadSystemState();
                } else {
                    view.showInteractiveState(JsonConvert.fromJson(data.getStringData(),
                            MessageInteractiveStateEntity.class));
                    loadSystemState();
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view != null) {
                    loadSystemState();
                }
            }
        });
    }

    /**
     * Last link of the chain; it has no login check and starts nothing further.
     */
    public void loadSystemState() {
        if (view == null) {
            return;
        }
        dataSource.requestSystemState(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // With no data, the system summary stays as it was.
                if (TextUtils.isEmpty(data.getStringData())) {
                    return;
                }
                view.showSystemState(JsonConvert.fromJson(data.getStringData(), MessageSystemStateEntity.class));
            }

            @Override
            public void onFailMessage(String message) {
                // A failure here is ignored and the summary stays unchanged.
                if (view != null) {
                }
            }
        });
    }

    /**
     * Needs a view and a logged-in user; otherwise nothing is sent.
     */
    public void markAllRead() {
        if (view == null) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        dataSource.requestUnreadState(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // Only a response flagged as success clears state: the store_push_msg_clear_all
                // event is posted on RxBus2 with an empty payload, then the app badge is set to 0.
                if (data.isSuccess()) {
                    RxBus2.getInstance().post("store_push_msg_clear_all", "");
                    MessageStateCenter.getInstance().updateAppBadge(0);
                }
            }

            @Override
            public void onFailMessage(String message) {
                // A failed request shows the message through the view's error display; the badge
                // is left unchanged.
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }
}
