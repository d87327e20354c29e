/*
 * Declares the MVP contract for the lottery list screen. The data source fetches the lottery list
 * and hot products and reports each reply through a StoreCommonCallback of StoreResponseEntity.
 * The view receives refreshed lists of LotteryEntity plus two counts, and the presenter's generic
 * parameters tie this View to this DataSource.
 */
package com.rm.store.lottery.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.lottery.model.entity.LotteryEntity;

import java.util.List;

public interface LotteryContract {

    interface DataSource extends BaseDataSource {

        /**
         * 抽签列表
         *
         * @param callback 网络回调
         */
        void loadLotteries(String apiUrl, boolean isMore, StoreCommonCallback<StoreResponseEntity> callback);


        /**
         * 热门宝贝
         *
         * @param callback 网络回调
         */
        void loadHotProducts(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * A refresh view whose list payload is List<LotteryEntity>; showCounts adds two separate
     * integers, current and past.
     */
    interface View extends BaseRefreshView<List<LotteryEntity>> {

        /**
         * 显示抽签数量
         */
        void showCounts(int current, int past);
    }

    /**
     * Concrete presenters subclass this; the constructor takes only the view, and the data source
     * type is fixed by the generic parameter.
     */
    public abstract class Present extends BasePresent<LotteryContract.View, LotteryContract.DataSource> {

        /**
         * 构造函数
         *
         * @param view 视图类
         */
        public Present(LotteryContract.View view) {
            super(view);
        }
    }
}
