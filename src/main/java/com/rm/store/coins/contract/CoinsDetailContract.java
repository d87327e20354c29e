/*
 * An MVP contract for the user's coin detail screen, where the data source loads the detail as a
 * raw response and the view shows it as RmUserCoinsInfoEntity.
 */
package com.rm.store.coins.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.model.entity.RmUserCoinsInfoEntity;

public interface CoinsDetailContract {
    /**
     * Extends the plain BaseView, not a refresh view, so the only data method is
     * showCoinsDetailInfo.
     */
    interface View extends BaseView {
        void showCoinsDetailInfo(RmUserCoinsInfoEntity rmUserCoinsInfoEntity);
    }


    interface DataSource extends BaseDataSource {
        /**
         * 用户积分的详细信息
         */
        void loadCoinsDetailInfo(StoreCommonCallback<StoreResponseEntity> callback);

    }

    /**
     * An abstract presenter whose subclasses turn the loaded response into the entity the view
     * shows.
     */
    abstract class Present extends BasePresent<View, CoinsDetailContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

}
