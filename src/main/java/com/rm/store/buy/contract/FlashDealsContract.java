/*
 * Declares an MVP contract for flash deals in which the refreshing view of FlashDealsEntity items
 * and the data source add nothing beyond their base interfaces.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.buy.model.entity.FlashDealsEntity;

/**
 * 快闪交易
 */
public interface FlashDealsContract {
    interface View extends BaseRefreshView<FlashDealsEntity> {

    }

    interface Datasource extends BaseDataSource {

    }

    abstract class Presenter extends BasePresent<FlashDealsContract.View, FlashDealsContract.Datasource> {
        public Presenter(FlashDealsContract.View v) {
            super(v);
        }
    }

}
