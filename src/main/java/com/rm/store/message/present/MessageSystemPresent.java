/*
 * Presenter for the system message screen. It loads the whole system message list through
 * MessageSystemDataSource and forwards read marks to it. The reply's data string is parsed as a
 * JSON array of MessageListEntity. An empty string or an empty result goes to onEmpty; anything
 * else is shown after the loading state is hidden. Each callback checks view for null before
 * touching it.
 */
package com.rm.store.message.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.message.contract.MessageSystemContract;
import com.rm.store.message.model.data.MessageSystemDataSource;
import com.rm.store.message.model.entity.MessageListEntity;

import java.util.List;

/**
 * 系统消息
 */
public class MessageSystemPresent extends MessageSystemContract.Present {

    public MessageSystemPresent(MessageSystemContract.View view) {
        super(view);
    }

    /**
     * dataSource must be assigned here, because loadMessages and markSystemRead call it without a null
     * check.
     */
    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new MessageSystemDataSource();
    }

    /**
     * Loads the full list in one request; this screen has no paging. Nothing is sent while view is
     * null.
     */
    public void loadMessages() {
        if (view == null) {
            return;
        }
        dataSource.requestSystemMessages(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // An empty data string is treated as an empty list and is not parsed.
                if (TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }
                List<MessageListEntity> messageList =
                        JsonConvert.fromJsonArray(data.getStringData(), MessageListEntity.class);
                // A null result and an empty list are both handled as having no messages.
                if (messageList == null || messageList.size() == 0) {
                    onEmpty();
                } else {
                    if (view != null) {
                        view.hideLoading();
                        view.showMessages(messageList);
                    }
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                // A failed request only shows the message; the rows already on screen are left as
                // they are.
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * Delegates to deleteMessage, which posts the system read mark. Nothing is sent while view is
     * null or messageNo is empty.
     */
    public void markSystemRead(String messageNo) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(messageNo)) {
            return;
        }
        dataSource.deleteMessage(messageNo);
    }
}
