/*
 * Declares the MVP roles of one home tab's product list: the View shows loading, errors and pages,
 * the DataSource loads items per page and menu code, and Present is the abstract presenter base
 * over both.
 */
package com.rm.store.home.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.home.model.entity.HomeTabItemEntity;

import java.util.List;

/**
 * One tab's product list of the home page: view, data source and presenter.
 */
public interface HomeTabContract {

    interface View extends BaseView {

        void showLoading();

        /**
         * loadTop marks whether the failed or finished load was the first page.
         */
        void onLoadFail(boolean loadTop, String msg);

        void showNetworkError();

        void onRefreshComplete(boolean loadTop, boolean hasMore);

        void setData(List<HomeTabItemEntity> data);

        void appendData(List<HomeTabItemEntity> data);
    }

    interface DataSource extends BaseDataSource {

        /**
         * Pages are chosen by pageNum within the tab's menuCode.
         */
        void loadTabItems(int pageNum, String menuCode, StoreCommonListCallback<HomeTabItemEntity> callback);
    }

    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }
}
