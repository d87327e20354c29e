/*
 * An MVP contract for the coin store summary screen. The data source loads the summary and returns
 * the raw response through a callback, the presenter links the two, and the view shows a refreshed
 * list of strings or an error message.
 */
package com.rm.store.coins.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;

import java.util.List;

/**
 * 描述:积分商城
 */
public interface CoinStoreContract {
    interface View extends BaseRefreshView<List<String>> {
        void showErrorMessage(String message);
    }


    interface DataSource extends BaseDataSource {
        /**
         * 积分商城汇总信息
         */
        void loadCoinStoreInfo(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * An abstract presenter; concrete subclasses supply the loading logic.
     */
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }
}
