/*
 * Defines the MVP contract for the discover screen. The View is a refreshable, pageable list of
 * DiscoverEntity items that can also show head data and main settings and scroll back to the top.
 * The Presenter is built from a View and pairs it with a DataSource that declares no methods of
 * its own.
 */
package com.rm.store.discover.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.discover.model.entity.DiscoverEntity;
import com.rm.store.discover.model.entity.DiscoverHeadEntity;
import com.rm.store.home.model.entity.MainSettingEntity;

public interface DiscoverContract {

    interface View extends BaseRefreshLoadView<DiscoverEntity> {
        void showHeadData(DiscoverHeadEntity data);

        // 首页显示配置信息
        void showMainSetting(MainSettingEntity entity);

        // 滚动到列表第一条
        void scrollToTop();
    }

    interface DataSource extends BaseDataSource {

    }

    abstract class Presenter extends BasePresent<View, DataSource> {

        public Presenter(View view) {
            super(view);
        }
    }
}
