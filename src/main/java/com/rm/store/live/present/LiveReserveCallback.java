/*
 * Reports a live reservation result to the presenter's view at the stored position: a successful
 * response shows a positive result, a null response shows a generic error, and a failure shows its
 * message. presenter and position must be set before any callback runs.
 */
package com.rm.store.live.present;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;

class LiveReserveCallback extends StoreCommonCallback<StoreResponseEntity> {

    LivePresent presenter;
    int position;

    @Override
    public void onSuccess(StoreResponseEntity storeResponseEntity) {
        if (presenter.view == null) {
            return;
        }
        if (storeResponseEntity == null) {
            presenter.view.showError("unknown error ");
            return;
        }
        // A non-null response that is not successful makes no view call.
        if (storeResponseEntity.isSuccess()) {
            presenter.view.showReserveResult(true, "", position);
        }
    }

    @Override
    public void onFailMessage(String message) {
        super.onFailMessage(message);
        if (presenter.view != null) {
            presenter.view.showReserveResult(false, message, position);
        }
    }

}
