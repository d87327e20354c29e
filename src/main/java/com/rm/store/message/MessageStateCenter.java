package com.rm.store.message;

import android.text.TextUtils;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.message.model.data.MessagesListDataSource;
import com.rm.store.message.model.entity.MessageInteractiveStateEntity;
import com.rm.store.message.model.entity.MessageSystemStateEntity;
import com.rm.store.message.model.entity.MessageWmsStateEntity;

/**
 * Unread state of the store's messages. The home bell shows a red dot while any message kind
 * (logistics, interactive, system) has unread messages, or while the server's unread count is
 * above 0; the dot is posted on the bus as "store_push_msg_red_dot_change".
 */
public class MessageStateCenter {
    public static final String EVENT_RED_DOT_CHANGE = "store_push_msg_red_dot_change";

    private static volatile MessageStateCenter instance;
    private int badgeCount;

    private MessageStateCenter() {
    }

    public static MessageStateCenter getInstance() {
        if (instance == null) {
            synchronized (MessageStateCenter.class) {
                if (instance == null) {
                    instance = new MessageStateCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the unread count that the server returned; a count of 0 or less clears the dot.
     */
    public void updateAppBadge(int count) {
        badgeCount = Math.max(count, 0);
        RxBus2.getInstance().post(EVENT_RED_DOT_CHANGE, badgeCount > 0);
    }

    /**
     * A page opened from a push (pushId set) brings new messages: the state is read again.
     */
    public void updatePushToken(String pushId, String pushSource) {
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        refresh();
    }

    /**
     * Asks for the state of each message kind; the dot shows when any of them has unread
     * messages. Logged out, there are none.
     */
    public void refresh() {
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            updateAppBadge(0);
            return;
        }
        MessagesListDataSource dataSource = new MessagesListDataSource();
        StateCollector collector = new StateCollector(3);
        dataSource.requestWmsState(collector.callback(data -> {
            MessageWmsStateEntity state = JsonConvert.fromJson(data, MessageWmsStateEntity.class);
            return state != null && state.hasUnRead;
        }));
        dataSource.requestInteractiveState(collector.callback(data -> {
            MessageInteractiveStateEntity state = JsonConvert.fromJson(data, MessageInteractiveStateEntity.class);
            return state != null && state.hasUnRead;
        }));
        dataSource.requestSystemState(collector.callback(data -> {
            MessageSystemStateEntity state = JsonConvert.fromJson(data, MessageSystemStateEntity.class);
            return state != null && state.hasUnRead;
        }));
    }

    private interface UnreadReader {
        boolean hasUnread(String data);
    }

    /**
     * Posts the dot once every state request has answered; a failed request counts as read.
     */
    private static final class StateCollector {
        private int pending;
        private boolean anyUnread;

        StateCollector(int pending) {
            this.pending = pending;
        }

        StoreCommonCallback<StoreResponseEntity> callback(UnreadReader reader) {
            return new StoreCommonCallback<StoreResponseEntity>() {
                @Override
                public void onSuccess(StoreResponseEntity entity) {
                    done(entity != null && reader.hasUnread(entity.getStringData()));
                }

                @Override
                public void onFailMessage(String errorMsg) {
                    done(false);
                }

                @Override
                public void onEmpty() {
                    done(false);
                }
            };
        }

        private void done(boolean unread) {
            anyUnread |= unread;
            if (--pending == 0) {
                RxBus2.getInstance().post(EVENT_RED_DOT_CHANGE, anyUnread);
            }
        }
    }
}
