/*
 * Declares the MVP roles of the message centre. The View shows an error or the latest state of the
 * logistics (wms), interactive and system kinds. The DataSource has one callback request per kind
 * plus one for the unread state. Each request answers with a raw StoreResponseEntity that the
 * present must turn into the state entity the View takes.
 */
package com.rm.store.message.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.message.model.entity.MessageInteractiveStateEntity;
import com.rm.store.message.model.entity.MessageSystemStateEntity;
import com.rm.store.message.model.entity.MessageWmsStateEntity;

/**
 * MVP contract of the message centre: the latest state of each message kind, and read-all.
 */
public interface MessagesListContract {
    interface View extends BaseView {
        void showError(String msg);

        void showWmsState(MessageWmsStateEntity state);

        void showInteractiveState(MessageInteractiveStateEntity state);

        void showSystemState(MessageSystemStateEntity state);
    }

    interface DataSource extends BaseDataSource {
        void requestWmsState(StoreCommonCallback<StoreResponseEntity> callback);

        void requestInteractiveState(StoreCommonCallback<StoreResponseEntity> callback);

        void requestSystemState(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * No View method takes this answer directly, so the present decides what it drives.
         */
        void requestUnreadState(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * Only forwards the view to BasePresent; requests and parsing live in subclasses.
     */
    abstract class Present extends BasePresent<View, DataSource> {
        public Present(View view) {
            super(view);
        }
    }
}
