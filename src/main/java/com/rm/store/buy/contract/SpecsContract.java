/*
 * Declares the MVP contract for a specs screen that shows one SpecsEntity, with a DataSource that
 * declares no methods of its own.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.buy.model.entity.SpecsEntity;

public interface SpecsContract {
    abstract class Present extends BasePresent<SpecsContract.View, SpecsContract.DataSource> {
        public Present(SpecsContract.View view) {
            super(view);
        }
    }

    interface View extends BaseRefreshView<SpecsEntity> {
        /**
         * Re-declares the inherited showData so that its argument is pinned to SpecsEntity.
         */
        @Override
        void showData(SpecsEntity result);
    }

    interface DataSource extends BaseDataSource {

    }
}
