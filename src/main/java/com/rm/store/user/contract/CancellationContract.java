/*
 * Sets out order cancellation. The View is a refresh view of CancelEntity lists that also shows
 * the cancel result and enables or disables submit. The DataSource loads the reasons and sends the
 * cancellation, and each of its results comes back through a StoreCommonCallback.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.CancelEntity;

import java.util.List;

public interface CancellationContract {
    interface View extends BaseRefreshView<List<CancelEntity>> {

        void showCancelResult(boolean isSuccess, String message);
        void setSubmitEnabled(boolean isEnabled);

    }

    abstract class Presenter extends BasePresent<CancellationContract.View, CancellationContract.DataSource> {

        public Presenter(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        void loadCancelReasons(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * submitCancellation and submitCancelConfirm take the same arguments: the order number,
         * the reason text and an int reason type.
         */
        void submitCancellation(String orderNo, String cancelReason, int cancelReasonType, StoreCommonCallback<StoreResponseEntity> callback);
        void submitCancelConfirm(String orderNo, String cancelReason, int cancelReasonType, StoreCommonCallback<StoreResponseEntity> callback);
    }
}
