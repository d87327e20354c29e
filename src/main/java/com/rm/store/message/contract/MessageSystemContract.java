/*
 * Declares the MVP roles of the system message list: the View shows loading, errors and messages,
 * the DataSource fetches them and deletes one by number, and Present is the abstract presenter
 * base over both.
 */
package com.rm.store.message.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.message.model.entity.MessageListEntity;

import java.util.List;

/**
 * MVP contract of the system messages: the list and the read mark.
 */
public interface MessageSystemContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showError(String msg);

        void showMessages(List<MessageListEntity> messages);
    }

    interface DataSource extends BaseDataSource {
        void requestSystemMessages(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Takes no callback, so its result is not reported back through this contract.
         */
        void deleteMessage(String messageNo);
    }

    abstract class Present extends BasePresent<View, DataSource> {
        public Present(View view) {
            super(view);
        }
    }
}
