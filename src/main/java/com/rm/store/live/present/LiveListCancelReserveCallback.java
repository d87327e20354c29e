/*
 * Handles the result of the cancel-reservation request for a list item. All three fields must be
 * set before the request returns, because both outcomes read presenter and position.
 */
package com.rm.store.live.present;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.live.model.entity.LiveListEntity;

/**
 * handles the result of cancelling the reservation of a live in the list
 */

class LiveListCancelReserveCallback extends StoreCommonCallback<StoreResponseEntity> {

    /**
     * On success its isReserve flag is set to false in place.
     */
    LiveListEntity liveEntity;

    LiveListPresent presenter;

    int position;

    @Override
    public void onSuccess(StoreResponseEntity data) {
        if (presenter.view == null) {
            return;
        }
        liveEntity.isReserve = false;
        presenter.view.hideLoading();
        presenter.view.showFollowResult(true, data.msg, position);
    }

    @Override
    public void onFailMessage(String message) {
        super.onFailMessage(message);
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.showFollowResult(false, message, position);
        }
    }
}
