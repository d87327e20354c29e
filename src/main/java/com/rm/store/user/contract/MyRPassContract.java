package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.user.model.entity.MyRPassEntity;

public interface MyRPassContract {
    interface View extends BaseRefreshLoadView<MyRPassEntity> {

        void showRPassEmpty();

        /**
         * Opens the one product that matches the code.
         */
        void openMatchedProduct(String productId, String realmeCode);

        void showError(String s);

        /**
         * Opens the list of the products that match the code.
         */
        void openMatchedProducts(String realmeCode);
    }

    abstract class Present extends BasePresent<MyRPassContract.View, MyRPassContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

    }
}
