/*
 * An MVP contract for one paged coin store list. The data source fetches one page of
 * CoinStoreEntity items using query parameters, and the view takes them through refresh and
 * load-more callbacks.
 */
package com.rm.store.coins.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.coins.model.entity.CoinStoreEntity;

import java.util.HashMap;

/**
 * 描述:积分商城指定列表
 */
public interface CoinStoreTabContract {
    /**
     * No methods are added; refresh and load-more handling come from BaseRefreshLoadView.
     */
    interface View extends BaseRefreshLoadView<CoinStoreEntity> {

    }


    interface DataSource extends BaseDataSource {
        /**
         * 积分商城指定列表
         *
         * @param queryParam 参数（页码，每页条数）
         */
        void loadCoinStoreList(HashMap<String, String> queryParam, StoreCommonListCallback<CoinStoreEntity> callback);
    }

    /**
     * An abstract presenter that ties this contract's view and data source together for
     * subclasses.
     */
    abstract class Present extends BasePresent<CoinStoreTabContract.View, CoinStoreTabContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }
}
