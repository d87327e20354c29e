package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.user.model.entity.MyRPassEntity;

public interface MyRPassContract {
    interface View extends BaseRefreshLoadView<MyRPassEntity> {

        void showRPassEmpty();

        /**
         * Takes two plain strings, the content and a company name.
         */
        void showRPassTransfer(String content, String companyName);

        void showError(String s);

        /**
         * Takes an error type string, while showError takes a message; the two are not
         * interchangeable.
         */
        void showRPassError(String errorType);
    }

    abstract class Present extends BasePresent<MyRPassContract.View, MyRPassContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

    }
}
