/*
 * Declares the MVP roles of the interactive-message list: a View that shows loading, errors and
 * pages of MessageInteractiveEntity rows, a DataSource with nothing of its own, and an abstract
 * Present bound to both.
 */
package com.rm.store.message.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.message.model.entity.MessageInteractiveEntity;

import java.util.List;

/**
 * MVP contract of a paged message list: the present loads pages and marks messages read.
 */
public interface MessagesInteractiveContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showError(boolean isRefresh, String msg);

        void setLoadState(boolean isRefresh, boolean hasMore);

        void showData(List<MessageInteractiveEntity> dataList);

        void appendData(List<MessageInteractiveEntity> dataList);
    }

    /**
     * Declares no request methods beyond those BaseDataSource has.
     */
    interface DataSource extends BaseDataSource {
    }

    /**
     * Its constructor only hands the view to BasePresent; the loading logic belongs to subclasses.
     */
    abstract class Present extends BasePresent<View, DataSource> {
        public Present(View view) {
            super(view);
        }
    }
}
