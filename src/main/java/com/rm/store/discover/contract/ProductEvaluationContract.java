/*
 * Defines the MVP contract for a product's evaluation list. The View is a refreshable, pageable
 * list of ProductEvaluationEntity. The DataSource fetches evaluations by query parameters and
 * returns the raw response string through a callback, and the Present is built from a View and
 * pairs the two.
 */
package com.rm.store.discover.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;

import java.util.HashMap;

public interface ProductEvaluationContract {
    interface View extends BaseRefreshLoadView<ProductEvaluationEntity> {
    }

    interface DataSource extends BaseDataSource {
        void requestEvaluations(HashMap<String, String> params, StoreCommonCallback<String> callback);
    }

    abstract class Present extends BasePresent<View, DataSource> {
        public Present(View tView) {
            super(tView);
        }
    }
}
