/*
 * Handles a cancel-reservation response. On success it clears isReserve on the stored entity,
 * hides loading and reports success with the response msg; on failure it hides loading and reports
 * the message, both at the stored position.
 */
package com.rm.store.live.present;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.live.model.entity.LiveListEntity;

/**
 * 取消预约回调
 */
class LiveUnreserveCallback extends StoreCommonCallback<StoreResponseEntity> {

    LivePresent presenter;
    LiveListEntity liveEntity;
    int position;

    @Override
    public void onSuccess(StoreResponseEntity storeResponseEntity) {
        if (presenter.view == null) {
            return;
        }
        // presenter and liveEntity must be set before this runs, or it throws
        // NullPointerException.
        liveEntity.isReserve = false;
        presenter.view.hideLoading();
        presenter.view.showFollowResult(true, storeResponseEntity.msg, position);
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
