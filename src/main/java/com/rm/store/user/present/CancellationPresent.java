/*
 * Drives the order cancellation screen: it loads the list of cancel reasons, then sends either a
 * cancellation or a withdrawal for one order. Each request goes through the CancellationDataSource
 * set in createDataSource. Each callback checks view for null before using it, since the screen
 * may be gone when the reply arrives. Submit and withdraw report to the same showCancelResult:
 * true with an empty message on success, or false with the error message on failure.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.CancellationContract;
import com.rm.store.user.model.data.CancellationDataSource;
import com.rm.store.user.model.entity.CancelEntity;

import java.util.List;

public class CancellationPresent extends CancellationContract.Presenter {

    public CancellationPresent(CancellationContract.View view) {
        super(view);
    }

    /**
     * Calls the base version first, then sets dataSource to a CancellationDataSource, which every
     * request below uses.
     */
    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new CancellationDataSource();
    }

    /**
     * Loads the reasons into the view. A failure also disables the submit button, so the screen
     * cannot submit after the reason list failed to load.
     */
    public void loadCancelReasons() {
        if (view == null) {
            return;
        }

        dataSource.loadCancelReasons(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // Empty reason data only hides loading.
                if (TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    view.hideLoading();
                    return;
                }
                // The reasons are parsed before loading is hidden, so the list appears in the same
                // step that ends the loading state.
                List<CancelEntity> cancelEntityList = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), CancelEntity.class);
                view.hideLoading();
                view.showData(cancelEntityList);
            }

            @Override
            public void onFailMessage(String errorMessage) {
                if (view != null) {
                    view.showError(errorMessage);
                    view.setSubmitEnabled(false);
                }
            }
        });
    }

    /**
     * Sends the cancellation with the chosen reason text and reason type. Loading is hidden on
     * both outcomes before the result is shown.
     */
    public void submitCancellation(String orderNo, String cancelReason, int cancelReasonType) {
        if (view == null) {
            return;
        }
        // No request is made without an order number.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        dataSource.submitCancellation(orderNo, cancelReason, cancelReasonType, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view != null) {
                    view.hideLoading();
                    view.showCancelResult(true, "");
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                if (view != null) {
                    view.hideLoading();
                    view.showCancelResult(false, errorMessage);
                }
            }
        });
    }

    /**
     * Calls the data source's submitCancelConfirm with the same arguments and the same result
     * handling as submitCancellation. The view therefore gets identical callbacks from both
     * methods.
     */
    public void withdrawCancellation(String orderNo, String cancelReason, int cancelReasonType) {
        if (view == null) {
            return;
        }
        // No request is made without an order number.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        dataSource.submitCancelConfirm(orderNo, cancelReason, cancelReasonType, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view != null) {
                    view.hideLoading();
                    view.showCancelResult(true, "");
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                if (view != null) {
                    view.hideLoading();
                    view.showCancelResult(false, errorMessage);
                }
            }
        });
    }
}
