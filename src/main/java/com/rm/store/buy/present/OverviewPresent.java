/*
 * Presenter for an overview screen whose banner replies are handled by BannerCallback, which reads
 * the payload as a JSON array of strings.
 */
package com.rm.store.buy.present;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.OverviewContract;

import java.util.List;

/**
 * Adds nothing to the base presenter but the constructor; banner results go through
 * BannerCallback.
 */
public class OverviewPresent extends OverviewContract.Present {

    public OverviewPresent(OverviewContract.View view) {
        super(view);
    }

    static class BannerCallback extends StoreCommonCallback<StoreResponseEntity> {
        /**
         * presenter must be assigned before any callback runs, since every method dereferences it
         * without a null check.
         */
        OverviewPresent presenter;

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (presenter.view == null) {
                    return;
                }
                // Loading is hidden before the list is checked, so an empty array still clears it
                // and then ends the refresh through onEmpty.
                presenter.view.hideLoading();
                List<String> urls = JsonConvert.fromJsonArray(data.getStringData(), String.class);
                if (urls == null || urls.size() == 0) {
                    onEmpty();
                    return;
                }
                presenter.view.showBanners(urls);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (presenter.view != null) {
                    presenter.view.finishRefresh();
                }
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (presenter.view != null) {
                    presenter.view.showError(failMsg);
                }
            }
        }
}
