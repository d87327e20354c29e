/*
 * Sets out using an RPass code. The View extends BaseView directly rather than a refresh view, and
 * it gets calls to enable the use action, show the result and count, clear the input, and open one
 * or many matched products. The DataSource has no methods.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;

public interface RPassUseContract {
    interface View extends BaseView {
        void onRPassUsed();

        /**
         * One of two outcomes: a single match comes with a product id, while openMatchedProducts
         * gets only the code.
         */
        void openMatchedProduct(String productId, String realmeCode);

        void setUseEnabled(boolean isEnabled);

        void showUseResult(boolean isSuccess, String message);

        void openMatchedProducts(String realmeCode);

        void clearRPassInput();

        void showRPassCount(int rPassCount);

    }

    abstract class Present extends BasePresent<RPassUseContract.View, RPassUseContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {
    }
}
