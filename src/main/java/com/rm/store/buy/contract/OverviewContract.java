/*
 * MVP contract for the home overview: the refreshing view has no item type (Void) and takes
 * banners as a list of strings, the data source adds nothing, and the abstract presenter binds
 * both.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;

import java.util.List;

/**
 * 首页总览的契约文档
 */
public interface OverviewContract {

    interface View extends BaseRefreshView<Void> {
        /**
         * 展示更多信息
         *
         * @param listData 数据
         */
        void showBanners(List<String> listData);
    }

    interface DataSource extends BaseDataSource {

    }

    abstract class Present extends BasePresent<OverviewContract.View, OverviewContract.DataSource> {
        public Present(OverviewContract.View v) {
            super(v);
        }
    }
}
