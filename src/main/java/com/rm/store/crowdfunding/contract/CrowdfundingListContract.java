/*
 * Declares the MVP contract for the crowdfunding project list: a refresh-and-load view that also
 * takes countdown updates, a presenter bound to that view and its data source, and a data source
 * that fetches the home payload and hot products.
 */
package com.rm.store.crowdfunding.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.crowdfunding.model.entity.CrowdfundingListEntity;

/**
 * 众筹 - 项目列表契约
 */
public interface CrowdfundingListContract {

    interface View extends BaseRefreshLoadView<CrowdfundingListEntity> {
        /**
         * Receives the index of the first ongoing project and how many ongoing projects there are,
         * so their countdowns can be refreshed.
         */
        void updateCountdown(int firstOngoingIndex, int ongoingCount);
    }

    abstract class Present extends BasePresent<View, DataSource> {
        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {
        void loadHome(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * scene selects which hot-product set is fetched; the list presenter passes 8.
         */
        void loadHotProducts(int scene, StoreCommonCallback<StoreResponseEntity> callback);
    }
}
