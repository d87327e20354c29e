package com.rm.store.buy.present;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.OverviewContract;

import java.util.List;

class OverviewPresent$1 extends StoreCommonCallback<StoreResponseEntity> {
    /**
     * Must be set before any callback runs; every branch reads presenter.view.
     */
    OverviewPresent presenter;

        @Override
        public void onSuccess(StoreResponseEntity data) {
            if (presenter.view == null) {
                return;
            }
            // Loading is hidden before parsing, so an empty result still clears it before showing
            // the empty state.
            presenter.view.hideLoading();
            // The payload is read as a JSON array of URL strings.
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
