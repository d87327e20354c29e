/*
 * An MVP contract for the user's paged list of coin detail records. The data source fetches one
 * page at a time using query parameters, and the view receives the entries through
 * BaseRefreshLoadView's refresh and load-more methods.
 */
package com.rm.store.coins.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.coins.model.entity.CoinsDetailListEntity;

import java.util.HashMap;

/**
 * 描述:用户积分明细列表
 * 获取用户积分明细列表(分页)
 */
public interface CoinsDetailListContract {
    /**
     * No methods are added beyond BaseRefreshLoadView.
     */
    interface View extends BaseRefreshLoadView<CoinsDetailListEntity> {

    }


    interface DataSource extends BaseDataSource {
        /**
         * 获取用户积分明细列表(分页)
         *
         * @param queryParam 参数（页码，每页条数）
         */
        void loadCoinsDetailList(HashMap<String, String> queryParam, StoreCommonListCallback<CoinsDetailListEntity> callback);
    }

    /**
     * An abstract presenter that binds this view and data source; subclasses build the page
     * parameters.
     */
    abstract class Present extends BasePresent<CoinsDetailListContract.View, CoinsDetailListContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }
}
