/*
 * Handles the result of the cancel-reservation request for a live that has not started. liveEntity
 * and presenter must be set before the request returns. Both outcomes hide loading and call
 * showFollowResult on presenter.view.
 */
package com.rm.store.live.present;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.live.model.entity.LiveEntity;

/**
 * handles the result of cancelling the reservation of a live that has not started
 */

class LiveNotStartedCancelReserveCallback extends StoreCommonCallback<StoreResponseEntity> {

    /**
     * Its liveStreamBase is read on success, where isReserve is set to false.
     */
    LiveEntity liveEntity;

    LiveNotStartedPresent presenter;

    @Override
    public void onSuccess(StoreResponseEntity data) {
        if (presenter.view == null) {
            return;
        }
        liveEntity.liveStreamBase.isReserve = false;
        presenter.view.hideLoading();
        presenter.view.showFollowResult(true, data.msg);
    }

    @Override
    public void onFailMessage(String message) {
        super.onFailMessage(message);
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.showFollowResult(false, message);
        }
    }
}
