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
     * b must be assigned here, because loadMessages and markSystemRead call it without a null
     * check.
     */
    @Override
    protected void createDataSource() {
        super.createDataSource();
        b = new MessageSystemDataSource();
    }

    public void loadMessages() {
        if (a == null) {
            return;
        }
        b.requestSystemMessages(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (a == null) {
                    return;
                }
                // An empty body and an empty parsed list both go through onEmpty, so the two cases
                // end in the same display state.
                if (TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }
                List<MessageListEntity> messageList =
                        JsonConvert.fromJsonArray(data.getStringData(), MessageListEntity.class);
                if (messageList == null || messageList.size() == 0) {
                    onEmpty();
                } else {
                    if (a != null) {
                        a.hideLoading();
                        a.showMessages(messageList);
                    }
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (a != null) {
                    a.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (a != null) {
                    a.showError(message);
                }
            }
        });
    }

    /**
     * Delegates to deleteMessage, which posts the system read mark. Nothing is sent while a is
     * null or messageNo is empty.
     */
    public void markSystemRead(String messageNo) {
        if (a == null) {
            return;
        }
        if (TextUtils.isEmpty(messageNo)) {
            return;
        }
        b.deleteMessage(messageNo);
    }
}
