/*
 * Sets out a logistics query: the DataSource queries by waybill and order number and answers with
 * a StoreResponseEntity, while the View shows a list of SelfLogisticsQueryEntity.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.SelfLogisticsQueryEntity;

import java.util.List;

public interface SelfLogisticsQueryContract {
    interface View extends BaseRefreshView<Void> {

        void showLogisticsList(List<SelfLogisticsQueryEntity> data);
    }

    abstract class Present extends BasePresent<SelfLogisticsQueryContract.View, SelfLogisticsQueryContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        /**
         * Both numbers are passed together, and the callback carries a StoreResponseEntity while
         * showLogisticsList takes parsed entities, so a conversion sits between the two.
         */
        void queryLogistics(String waybillNo,String orderNo, StoreCommonCallback<StoreResponseEntity> callback);
    }
}
