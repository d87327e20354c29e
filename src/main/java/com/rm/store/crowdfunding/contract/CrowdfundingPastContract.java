/*
 * Declares the MVP contract for the paged list of past crowdfunding projects: a refresh-and-load
 * view of past entities, a presenter bound to it, and a data source that loads one page of ended
 * projects.
 */
package com.rm.store.crowdfunding.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.crowdfunding.model.entity.CrowdfundingPastEntity;

/**
 * 众筹 - 过往项目契约
 */
public interface CrowdfundingPastContract {

    interface View extends BaseRefreshLoadView<CrowdfundingPastEntity> {
    }

    abstract class Present extends BasePresent<View, DataSource> {
        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {
        /**
         * pageNum starts at 1 for the first page; items come back as a typed list through the list
         * callback.
         */
        void loadEndedList(int pageNum, StoreCommonListCallback<CrowdfundingPastEntity> callback);
    }
}
